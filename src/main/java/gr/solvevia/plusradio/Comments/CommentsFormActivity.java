/*
 * Shows a form for posting a comment on an item, taking the item and parent ids from the launching
 * intent and the labels from AppService. Pressing submit with all three fields filled sends a
 * URL-encoded POST through JSONRetriever on a new thread. An IOException there shows an alert
 * crouton on the UI thread instead. The close image finishes the activity whether or not an intent
 * was present, and pending croutons are cleared on destroy.
 */
package gr.solvevia.plusradio.Comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.widgets.JSONRetriever;

import java.io.IOException;
import java.net.URLEncoder;

public class CommentsFormActivity extends AppCompatActivity {

  static String TAG = "App";

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_comments_form);

    Intent intent = getIntent();
    // Without an intent neither the labels nor the submit handler are set up; only the close
    // button below is wired.
    if (intent != null) {

      // Both ids are sent back unchanged as item_id and parent_id in the POST body.
      final String itemId = intent.getStringExtra("item_id");
      final String parentId = intent.getStringExtra("parent_id");

      final EditText authorEdt = (EditText) findViewById(R.id.author);
      final EditText emailEdt = (EditText) findViewById(R.id.email);
      final EditText contentEdt = (EditText) findViewById(R.id.content);

      TextView headerView = (TextView) findViewById(R.id.header);
      TextView subheaderView = (TextView) findViewById(R.id.subheader);
      headerView.setText(AppService.leaveacomment);
      subheaderView.setText(AppService.commentsinfo);

      authorEdt.setHint(AppService.nameTitle);
      emailEdt.setHint(AppService.emailTitle);

      Button sumbit = (Button) findViewById(R.id.sumbitBtn);
      sumbit.setText(AppService.submit);
      sumbit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          String author_str = authorEdt.getText().toString();
          String email_str = emailEdt.getText().toString();
          String content_str = contentEdt.getText().toString();

          // If any field is empty the click does nothing and shows no message; text made only of
          // spaces counts as filled.
          if (author_str.length() > 0 && email_str.length() > 0 && content_str.length() > 0) {

            // The request runs off the main thread because Android rejects network calls made on
            // it.
            new Thread(
              new Runnable() {
                @Override
                public void run() {

                  try {

                    // The endpoint is the app domain, then the app_domain_prsr string resource,
                    // then the fixed script path.
                    String commentsUrl = AppService.getAppDomain() + getResources().getString(R.string.app_domain_prsr) + "acommon/store_comment.php";

                    // Each value is form-encoded in UTF-8, so an author of Ana Maria is sent as
                    // author=Ana+Maria, and an ampersand in the content becomes %26 instead of
                    // splitting the field.
                    String postjson =
                      "give_permission="
                      + URLEncoder.encode(getResources().getString(R.string.give_permission), "UTF-8");
                      postjson += "&item_id="
                      + URLEncoder.encode(itemId, "UTF-8");
                      postjson += "&parent_id="
                      + URLEncoder.encode(parentId, "UTF-8");
                      postjson += "&author="
                      + URLEncoder.encode(author_str, "UTF-8");
                      postjson += "&email="
                      + URLEncoder.encode(email_str, "UTF-8");
                      postjson += "&content="
                      + URLEncoder.encode(content_str, "UTF-8");

                    JSONRetriever.main(commentsUrl, postjson);
                    // The activity closes only once the post succeeded; on a failure the form stays
                    // open with the typed text and says so.
                    finish();

                  } catch (IOException e) {
                    e.printStackTrace();
                    // Crouton works with views, so the alert is posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        Crouton.makeText(CommentsFormActivity.this, AppService.nointernet, Style.ALERT).show();
                      }
                    });
                  }
                }
              }).start();
          }
        }
      });
    }

    ImageView closeBtn = (ImageView) findViewById(R.id.mainImg);
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        finish();
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Drops croutons still queued or showing for this activity so none is left attached to a
    // destroyed window.
    Crouton.clearCroutonsForActivity(this);
    super.onDestroy();
  }
}
