package com.dorralor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorralor.R;

/**
 * Tells that something went wrong and leads back to the main menu, which then is the only screen
 * left.
 */
public class ActivityError extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        findAndAssertViewById(R.id.error_back_to_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityError.this, ActivityMainMenu.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }
}
