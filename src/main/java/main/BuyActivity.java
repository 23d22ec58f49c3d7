/*
 * Shows the pro offer and its buy button. A tap asks PlayBilling.purchase for the "pro" product,
 * and only a true result stores pro in Prefs and closes the screen.
 */
package main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import billing.PlayBilling;

import com.photoso.R;

import db.Prefs;

/**
 * Offers pro. Only a purchase that the billing service reports as paid stores pro as purchased.
 */
public class BuyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        findViewById(R.id.btnbuy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayBilling.purchase(BuyActivity.this, "pro")) {
                    Prefs.setpropurchased(getApplicationContext(), true);
                    finish();
                } else {
                    // On a false result nothing is stored and the screen stays open for another
                    // try; HomeTest checks both outcomes.
                    Toast.makeText(getApplicationContext(), "Purchase not completed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
