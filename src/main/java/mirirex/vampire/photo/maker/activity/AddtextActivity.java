/*
 * A form for a text sticker: onCreate finds the text field and the four spinners, and the DONE
 * listener reads them only when pressed, packs them into a result Intent and finishes. Nothing is
 * returned while the trimmed text is empty. The colour is sent as its value from
 * R.array.text_colors, but the font only as its spinner position, for the caller to map.
 */
package mirirex.vampire.photo.maker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import mirirex.vampire.photo.maker.R;

/**
 * Takes a text sticker's text, colour, font, and optional pattern or colour pair. DONE returns
 * them; an empty text is refused with a message.
 */
public class AddtextActivity extends AppCompatActivity {

    EditText textInput;
    Spinner colorChoice, fontChoice, patternChoice, shaderChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtext);
        textInput = findViewById(R.id.edit_text);
        colorChoice = findViewById(R.id.spinner_color);
        fontChoice = findViewById(R.id.spinner_font);
        patternChoice = findViewById(R.id.spinner_pattern);
        shaderChoice = findViewById(R.id.spinner_shader);

        findViewById(R.id.btn_done_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty.
                String text = textInput.getText().toString().trim();
                if (text.isEmpty()) {
                    // The early return keeps the screen open so the user can type a text.
                    Toast.makeText(AddtextActivity.this, R.string.text_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The first pattern and colour-pair choices are "none"; the others index
                // AppAssets.textPatterns and AppAssets.colorPairs from 0.
                int pattern = patternChoice.getSelectedItemPosition(), shader = shaderChoice.getSelectedItemPosition();
                // A pattern spinner at position 3 sends TEXT_PATTERN_POS 2 with ENABLED true;
                // position 0 sends 0 with false, so the index is never -1.
                setResult(RESULT_OK, new Intent()
                        .putExtra("TEXT", text)
                        .putExtra("TEXT_COLOR", getResources().getIntArray(R.array.text_colors)[colorChoice.getSelectedItemPosition()])
                        .putExtra("TEXT_TYPEFACE_POS", fontChoice.getSelectedItemPosition())
                        .putExtra("TEXT_PATTERN_POS", Math.max(0, pattern - 1))
                        .putExtra("TEXT_PATTERN_ENABLED", pattern > 0)
                        .putExtra("TEXT_SHADER_POS", Math.max(0, shader - 1))
                        .putExtra("TEXT_SHADER_ENABLED", shader > 0));
                // setResult comes first, so the caller gets RESULT_OK with these extras when the
                // screen closes.
                finish();
            }
        });
    }
}
