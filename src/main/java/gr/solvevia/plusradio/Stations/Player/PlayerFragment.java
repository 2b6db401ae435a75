/*
 * Shows the selected station's player and turns streaming on and off through AppService. The play
 * and stop path also updates the now-playing bar and the notification together. On screen, the
 * instance stores itself in a static field, so static clearMetadata can reach its text view, and
 * onDestroyView releases it. play shows the program on air, taken from
 * StationFragment.programList, in both the view and an ongoing notification. stop clears the text
 * and cancels that notification.
 */
package gr.solvevia.plusradio.Stations.Player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import gr.solvevia.plusradio.App;
import gr.solvevia.plusradio.AppService;
import gr.solvevia.plusradio.MenuActivity;
import gr.solvevia.plusradio.NotificationPlayerReceiver;
import gr.solvevia.plusradio.R;
import gr.solvevia.plusradio.Stations.Program.ProgramItem;
import gr.solvevia.plusradio.Stations.StationFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The selected station's player: name, logo, play/stop, and while playing the program on air,
 * the now-playing bar and a notification whose stop action reaches NotificationPlayerReceiver.
 */
public class PlayerFragment extends Fragment {

    /**
     * One id serves for notify, cancel, the PendingIntent request code and the extra passed to
     * NotificationPlayerReceiver.
     */
    public static final int NOTIFICATION_ID = 1001;

    /** The player on screen, if any, whose metadata clearMetadata() clears. */
    static PlayerFragment player;

    TextView metadataView;
    ImageView playBtn;

    public static PlayerFragment newInstance() {
        return new PlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // A newer instance replaces an older one here; onDestroyView clears the field only if it
        // still points to itself.
        player = this;
        final HashMap<String, String> station = AppService.getSelectedStation();
        view.setBackgroundColor(Color.parseColor(AppService.headerbackground));

        TextView name = view.findViewById(R.id.name);
        name.setTypeface(App.font_bold);
        name.setTextColor(Color.parseColor(AppService.headertitle));
        name.setText(station.get("name"));
        metadataView = view.findViewById(R.id.metadata);
        metadataView.setTypeface(App.font_light);
        metadataView.setTextColor(Color.parseColor(AppService.headertitle));

        String logo = station.get("logo");
        // Must precede displayImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(App.getContext()));
        // A relative logo path is joined to the app domain; null or "" is passed unchanged and
        // shows no image.
        ImageLoader.getInstance().displayImage(logo != null && logo.length() > 0 ? AppService.getAppDomain() + logo : logo,
                (ImageView) view.findViewById(R.id.logo));

        playBtn = view.findViewById(R.id.playBtn);
        // The icon follows AppService's state, so a view rebuilt while streaming shows stop.
        showPlaying(AppService.getPlayerStatus());
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read at tap time, so the button follows playback started or stopped
                // elsewhere, such as from the notification.
                if (AppService.getPlayerStatus()) {
                    stop();
                } else {
                    play(station);
                }
            }
        });
        return view;
    }

    void play(HashMap<String, String> station) {
        try {
            // On IOException nothing else changes: the button stays play and no notification is
            // posted.
            AppService.startStreaming(station.get("stream"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Computed once when playback starts; the text is not refreshed when the next program
        // begins.
        String onAir = programOnAir();
        showPlaying(true);
        metadataView.setText(onAir);
        MenuActivity.showNowPlaying(true);

        Context context = App.getContext();
        String channelId = context.getString(R.string.default_notification_channel_id);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; posting on 26+ needs the channel, and creating
        // one with an existing id does not add a second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
        Intent stopIntent = new Intent(context, NotificationPlayerReceiver.class).putExtra("notificationId", NOTIFICATION_ID);
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier PendingIntent with the same
        // request code instead of keeping the old ones.
        PendingIntent stop = PendingIntent.getBroadcast(context, NOTIFICATION_ID, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // setOngoing keeps the user from swiping it away, so the stop action or stop() is what
        // removes it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification_default)
                .setContentTitle(station.get("name"))
                .setContentText(onAir)
                .setOngoing(true)
                .addAction(0, context.getString(R.string.stop), stop)
                .build());
    }

    void stop() {
        // Clears the text, stops the stream, resets the icon, hides the bar and removes the
        // notification, undoing each step of play.
        clearMetadata();
        AppService.stopStreaming();
        showPlaying(false);
        MenuActivity.showNowPlaying(false);
        ((NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    void showPlaying(boolean playing) {
        playBtn.setImageResource(playing ? R.drawable.ic_stop : R.drawable.ic_play);
    }

    /**
     * The title and time span of the station's program airing now, or "" when none does.
     */
    static String programOnAir() {
        Calendar now = Calendar.getInstance();
        int weekday = now.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7: Tuesday (3) gives "2",
        // Sunday gives "7".
        String day = String.valueOf(weekday == Calendar.SUNDAY ? 7 : weekday - 1);
        // Time as HHMM, e.g. 14:05 gives 1405, to compare with program start and end values.
        int time = now.get(Calendar.HOUR_OF_DAY) * 100 + now.get(Calendar.MINUTE);
        // The first match in list order wins, so for overlapping programs the earlier one in the
        // list is shown.
        for (ProgramItem program : StationFragment.programList) {
            // Start is inclusive and end exclusive, so a show running from 1400 to 1500 is not on
            // air at 1500. Day tokens must match exactly, and programs with no day never match.
            if (program.getDay() != null && Arrays.asList(program.getDay().split(",")).contains(day)
                    && program.getTimestart() <= time && time < program.getTimeend()) {
                // Title and time span joined by two spaces.
                return program.getTitle() + "  " + AppService.convertProgramTime(program.getTimestart(), program.getTimeend());
            }
        }
        return "";
    }

    public static void clearMetadata() {
        // No player may be on screen, or its view may not have been inflated yet.
        if (player != null && player.metadataView != null) {
            player.metadataView.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        // A newer instance may already have registered itself, since its onCreateView can run
        // before this one's onDestroyView.
        if (player == this) {
            player = null;
        }
        super.onDestroyView();
    }
}
