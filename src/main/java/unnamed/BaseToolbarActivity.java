package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.solberia.R;

/**
 * Base of the old screens whose layout starts with the back-and-title toolbar (toolbar_back_title):
 * its back button closes the screen.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View back = findViewById(R.id.tool_bar_submit_comment_back_button);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
