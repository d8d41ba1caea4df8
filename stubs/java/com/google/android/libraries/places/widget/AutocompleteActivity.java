// Stand-in for Google Places' AutocompleteActivity: a name field and an OK button; the Place id is the name trimmed, lower-cased and with each space replaced by '-' (e.g. "Beirut" -> "beirut", "Jounieh Bay" -> "jounieh-bay").
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Locale;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    static final String EXTRA_PLACE_ID = "places.place_id";
    static final String EXTRA_PLACE_NAME = "places.place_name";

    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        nameInput = new EditText(this);
        nameInput.setId(android.R.id.edit);
        nameInput.setSingleLine(true);
        nameInput.setHint("Place name");
        layout.addView(nameInput);

        Button ok = new Button(this);
        ok.setId(android.R.id.button1);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWithPlace());
        layout.addView(ok);

        setContentView(layout);
    }

    private void finishWithPlace() {
        String name = nameInput.getText().toString().trim();
        if (name.isEmpty()) {
            // An empty name cancels; this screen never returns RESULT_ERROR, which the real widget
            // uses when a Places request fails.
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putExtra(EXTRA_PLACE_NAME, name);
            // Real Place ids come from the service, not from the name.
            result.putExtra(EXTRA_PLACE_ID, name.toLowerCase(Locale.ROOT).replace(' ', '-'));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
