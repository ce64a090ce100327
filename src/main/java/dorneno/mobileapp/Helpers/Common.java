/*
 * Maps a theme string read from the stored gym details to style and colour resource ids, turns
 * Volley errors into user-facing messages, builds a list of clickable staff names that open a
 * contact dialog, and posts a notification. The no-argument theme methods, getThemeDarkColor and
 * showNotification all read SharedPrefManager.getGymDetails() on every call, so they reflect
 * whatever details are stored at that moment. The three theme lookups match the same six hex
 * strings, so a new theme needs a case in each switch.
 */
package dorneno.mobileapp.Helpers;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.R;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class Common {
    /**
     * Falls back to R.style.AppTheme for null or any unmatched string. The string switch is exact
     * and case-sensitive, so "#417591" selects AppTheme_417591 but "#417591 " or "#CF251D" gets
     * the default.
     */
    public static int getAppTheme(String themeColor)
    {
        int style = R.style.AppTheme;
        if(themeColor == null)
        {
            return style;
        }
        switch (themeColor)
        {
            case "#cf251d":
                style = R.style.AppTheme_Red;
                break;
            case "#000000":
                style = R.style.AppTheme_Black;
                break;
            case "#0029ff":
                style = R.style.AppTheme_Blue;
                break;
            case "#f20707":
                style = R.style.AppTheme_f20707;
                break;
            case "#417591":
                style = R.style.AppTheme_417591;
                break;
            case "#800000":
                style = R.style.AppTheme_800000;
                break;
        }

        return style;
    }

    /**
     * Delegates to the string overload with the theme stored in the gym details.
     */
    public static int getAppTheme()
    {
        return Common.getAppTheme(SharedPrefManager.getGymDetails().getTheme());
    }

    public static int getThemeColor()
    {
        return Common.getThemeColor(SharedPrefManager.getGymDetails().getTheme());
    }

    /**
     * Returns a colour resource id, not an ARGB value, so callers must resolve it through
     * Resources or ContextCompat before using it as a colour. It falls back to
     * R.color.colorPrimary for null or unmatched strings.
     */
    public static int getThemeColor(String themeColor)
    {
        int style = R.color.colorPrimary;
        if(themeColor == null)
        {
            return style;
        }
        switch (themeColor)
        {
            case "#cf251d":
                style = R.color.redColorPrimary;
                break;
            case "#000000":
                style = R.color.blackColorPrimary;
                break;
            case "#0029ff":
                style = R.color.blueColorPrimary;
                break;
            case "#f20707":
                style = R.color.ColorPrimary_f20707;
                break;
            case "#417591":
                style = R.color.ColorPrimary_417591;
                break;
            case "#800000":
                style = R.color.ColorPrimary_800000;
                break;
        }

        return style;
    }

    /**
     * Has no string overload; it always reads the stored theme and defaults to
     * R.color.colorPrimaryDark.
     */
    public static int getThemeDarkColor(){
        int style = R.color.colorPrimaryDark;
        String themeColor = SharedPrefManager.getGymDetails().getTheme();
        if(themeColor == null)
        {
            return style;
        }
        switch (themeColor)
        {
            case "#cf251d":
                style = R.color.redColorPrimaryDark;
                break;
            case "#000000":
                style = R.color.blackColorPrimaryDark;
                break;
            case "#0029ff":
                style = R.color.blueColorPrimaryDark;
                break;
            case "#f20707":
                style = R.color.ColorPrimaryDark_f20707;
                break;
            case "#417591":
                style = R.color.ColorPrimaryDark_417591;
                break;
            case "#800000":
                style = R.color.ColorPrimaryDark_800000;
                break;
        }

        return style;
    }

    /**
     * Checks run in order, so subclasses land in the branch of their parent; Volley's
     * NoConnectionError extends NetworkError and gets the internet message. AuthFailureError
     * shares that message. Any other type falls back to the error's toString().
     */
    public static String GetParseVolleyError(VolleyError volleyError) {
        String message = volleyError.toString();
        if (volleyError instanceof NetworkError || volleyError instanceof AuthFailureError) {
            message = "Cannot connect to Internet! Please check your internet connection!";
        } else if (volleyError instanceof ServerError) {
            message = "The server could not be found. Please try again after some time!!";
        } else if (volleyError instanceof ParseError) {
            message = "Parsing error! Please try again after some time!!";
        } else if (volleyError instanceof TimeoutError) {
            message = "Connection TimeOut! Please check your internet connection.";
        }
        return message;
    }

    /**
     * Appends each staff name to one SpannableStringBuilder, makes each name clickable, and
     * finally installs the whole text on the TextView.
     */
    public static void setStaffTextViewWithEmailAndPhone(final Context context, TextView textView, String staffListStr)
    {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Counts only non-empty entries but is compared with the length of the whole split array.
        // A separator is skipped only when the count equals that length, so "1.A|p|e,2.B|q|f"
        // renders "A , B".
        Integer index =1;
        // entries are "id.name|phone|email", separated by commas
        String[] staffEntries = staffListStr.split(",");


        for(String staffEntry : staffEntries)
        {
            if (!staffEntry.isEmpty()) {
                // Each entry needs at least three '|' fields and a '.' in the first, else indexing
                // throws ArrayIndexOutOfBoundsException. Only the text between the first and
                // second dot is shown, e.g. "7.Ann|p|e" shows "Ann" with phone "p" and email "e".
                // The limit -1 keeps an empty last field, so "7.Ann|p|" has an empty email.
                String[] params = staffEntry.split("\\|", -1);
                String staffNameStr = params[0].split("\\.")[1];

                ssb.append(staffNameStr);
                // The span covers just the name appended above: for "A , B" the second span runs
                // from 4 to 5. It excludes the separator, so only the name is clickable.
                ssb.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    // Each click builds a new Dialog from the captured context, so
                                    // context must be an Activity-style context able to host a
                                    // window. params and staffNameStr are captured per entry.
                                    final Dialog dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.dialog_staffemailphone);
                                    dialog.setTitle(staffNameStr);
                                    TextView staffEmail = dialog.findViewById(R.id.dlg_staffEmail);
                                    // The email view gets the third field and the phone view gets
                                    // the second, matching the entry order name|phone|email.
                                    staffEmail.setText(params[2]);
                                    TextView staffPhoneNo = dialog.findViewById(R.id.dlg_staffPhoneNo);
                                    staffPhoneNo.setText(params[1]);
                                    TextView cancelTxt = dialog.findViewById(R.id.dlg_cancelTxt);
                                    cancelTxt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                }
                            }, ssb.length() - staffNameStr.length(), ssb.length(),
                        0);
                if(index != staffEntries.length) {
                    ssb.append(" , ");
                }
                index++;
            }
        }
        // Without LinkMovementMethod the TextView does not dispatch touches to ClickableSpan, and
        // the names would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb, TextView.BufferType.SPANNABLE);

    }

    /**
     * Posts a notification titled msg with text desc. Tapping it launches intent through a task
     * stack.
     */
    public static void showNotification( Context context, String msg, String desc, Intent intent)
    {
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is fixed, and the channel name is the gym name at call time. On Android
        // 8.0 and later, creating a channel that already exists keeps its importance and can only
        // update its name.
        String NOTIFICATION_CHANNEL_ID = "m-channel-01";
        String gymName = SharedPrefManager.getGymDetails().getGymName();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {


            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, gymName, importance);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // setChannelId matters only on Android 8.0 and later. Below that the channel is ignored
        // and no channel is created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(msg)
                .setContentText(desc)
                .setChannelId(NOTIFICATION_CHANNEL_ID);


        // addNextIntent adds only the given intent, not its declared parent activities, so the
        // back stack holds just that screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        stackBuilder.addNextIntent(intent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, and its
        // extras are replaced by the latest intent's.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        // The notification id passed to notify is the constant 1, so each call replaces the
        // previous notification instead of adding another.
        builder.setContentIntent(resultPendingIntent);

// notificationID allows you to update the notification later on.
        mNotificationManager.notify(1, builder.build());
    }
}
