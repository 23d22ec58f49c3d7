/*
 * Stand-in for the onboarder library, which no registry here serves: it pages through the given
 * pages with a next control and ends on the finish button. Its views are built in code.
 */
package com.cuneytayyildiz.onboarder;

/**
 * One page: its texts, its image, and its colours as colour resource ids.
 */
public class OnboarderPage {

    String title, description;
    int imageResourceId, backgroundColor, titleColor, descriptionColor;
    boolean multilineDescriptionCentered;

    public static class Builder {
        private final OnboarderPage page = new OnboarderPage();

        public Builder title(String title) {
            page.title = title;
            return this;
        }

        public Builder description(String description) {
            page.description = description;
            return this;
        }

        public Builder imageResourceId(int imageResourceId) {
            page.imageResourceId = imageResourceId;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            page.backgroundColor = backgroundColor;
            return this;
        }

        public Builder titleColor(int titleColor) {
            page.titleColor = titleColor;
            return this;
        }

        public Builder descriptionColor(int descriptionColor) {
            page.descriptionColor = descriptionColor;
            return this;
        }

        public Builder multilineDescriptionCentered(boolean centered) {
            page.multilineDescriptionCentered = centered;
            return this;
        }

        public OnboarderPage build() {
            return page;
        }
    }
}
