/*
 * Main screen shown after login. If no session is stored it opens LoginActivity and finishes;
 * otherwise it applies the gym's theme, fills the toolbar and right drawer from cached account and
 * gym data, and downloads the gym logo once if none is cached. Bottom-navigation taps, the toolbar
 * notification icon and the drawer's home item each swap a new fragment into R.id.content, and the
 * intent extra "frgToLoad" chooses the first one. The drawer's logout item clears the session
 * after a short animated delay. When the cached notification count is positive, a system
 * notification and launcher badge point back here with the messages screen preselected.
 */
package dorneno.mobileapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorneno.mobileapp.Data.SharedPrefManager;
import dorneno.mobileapp.Fragment.ClassesFragment;
import dorneno.mobileapp.Fragment.CommunicationFragment;
import dorneno.mobileapp.Fragment.HomeFragment;
import dorneno.mobileapp.Fragment.PaymentFragment;
import dorneno.mobileapp.Fragment.PeopleFragment;
import dorneno.mobileapp.Fragment.RequestFragment;
import dorneno.mobileapp.Fragment.ScheduleFragment;
import dorneno.mobileapp.Fragment.StatementFragment;
import dorneno.mobileapp.Helpers.Common;
import dorneno.mobileapp.Helpers.ImageLoadTask;
import dorneno.mobileapp.Helpers.NetworkUtils;

import com.taishi.flipprogressdialog.FlipProgressDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Application context, set at the very start of onCreate and handed to API before participants
     * are loaded for the people screen.
     */
    public static Context context;
    /**
     * The toolbar's notification item; it stays null until onCreateOptionsMenu has inflated the
     * menu.
     */
    public MenuItem notification;
    private ImageView gymLogo;
    private String EnablePrivates;
    private TextView gymName;
    private LinearLayout gymNameClick;
    private TextView profileName;
    private static final Object TAG = "Tag";
    /**
     * Spinning-logo dialog, configured in SetMainActivityControls and shown only while logout
     * waits out its delay.
     */
    private FlipProgressDialog flip = new FlipProgressDialog();
    public static int logo;
        @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState){
        // Stored before any other step, so every later use in this creation sees the current
        // application context.
        context = getApplicationContext();
        super.onCreate(savedInstanceState);

        //Allow network access on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy); //End

        // No stored login: CLEAR_TOP closes any activities above an existing LoginActivity in the
        // task, and finish removes this screen from the back stack.
        if (!SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } else {
            //Set App Theme
            this.setTheme(Common.getAppTheme());

            //Check network state; the result is not used
            NetworkUtils.isNetworkConnected(getApplicationContext());

        }
        // Inflated after the theme is set, so the views take the gym's theme.
        setContentView(R.layout.activity_main);

        // On the first run this starts the gym logo download on a background thread.
        SetMainActivityControls();

        // The bar's background follows the theme colour resource, as do the drawer footer and the
        // exit dialog's buttons.
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setBackgroundColor(getResources().getColor(Common.getThemeColor()));
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override

            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Every tap builds a new fragment instance that replaces whatever is shown in
                // R.id.content. Returning true marks the item as selected, and an unknown id
                // returns false so the selection stays unchanged.
                FragmentTransaction navFragment = getSupportFragmentManager().beginTransaction();

                switch (item.getItemId()) {
                    case R.id.home:
                        navFragment.replace(R.id.content, new HomeFragment());
                        navFragment.commit();
                        return true;

                    case R.id.participant:
                        navFragment.replace(R.id.content,new PeopleFragment());
                        navFragment.commit();
                        return true;

                    case R.id.requeststatus:
                        navFragment.replace(R.id.content,new RequestFragment());
                        navFragment.commit();
                        return true;

                    case R.id.schedule:
                        navFragment.replace(R.id.content,new ScheduleFragment());
                        navFragment.commit();
                        return true;

                    case R.id.events:
                        navFragment.replace(R.id.content,new ClassesFragment());
                        navFragment.commit();
                        return true;
                }
                return false;
            }
        });
        // The flag is compared with both Boolean false and the text "false", so either form
        // removes the request-status tab. A null flag keeps the tab.
        if (SharedPrefManager.getGymDetails().getEnablePrivates() !=null) {
            if (SharedPrefManager.getGymDetails().getEnablePrivates().equals(false) ||
                    (SharedPrefManager.getGymDetails().getEnablePrivates().equals("false"))) {
                navigation.getMenu().removeItem(R.id.requeststatus);}
        }
        // With no reselection listener, tapping the tab that is already selected goes through the
        // selection listener again and rebuilds that screen.
        navigation.setOnNavigationItemReselectedListener(null);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // The title is cleared so the toolbar shows only the logo, gym name and profile views from
        // the layout.
        getSupportActionBar().setTitle(null);

        // The first screen is added rather than replaced, because the container is still empty
        // here. After a recreation the restored screen is kept, so nothing is added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up);

        // Set by callers such as AddNotification, which passes "CommunicationFragment". A missing
        // or unknown value falls back to the home screen.
        String startFragment = getIntent().getStringExtra("frgToLoad");

            if(startFragment!=null && startFragment.equals("PeopleFragment")){
            // The people screen needs participants loaded through API first, and API gets the
            // application context before that call.
            API.context = context;
            API.setParticipants();
            transaction.add(R.id.content,new PeopleFragment());}

            else if(startFragment!=null && startFragment.equals("CommunicationFragment")){
                transaction.add(R.id.content, new CommunicationFragment());
            }
            else if(startFragment!=null && startFragment.equals("StatementFragment")){
                transaction.add(R.id.content, new StatementFragment());
            }
            else if(startFragment!=null && startFragment.equals("PaymentFragment")){
                transaction.add(R.id.content, new PaymentFragment());
            }

            else if(startFragment!=null && startFragment.equals("RegisteredClassesFragment")){
                // Same screen as the events tab, but with "position" set to 1 in its arguments.
                Fragment classesFragment = new ClassesFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", 1);
                classesFragment.setArguments(bundle);
                transaction.add(R.id.content, classesFragment);
            }
            else{
                transaction.add(R.id.content, new HomeFragment());}

        if (savedInstanceState == null) transaction.commit();

        // Runs on every creation, recreations included, so a positive count posts the notification
        // again each time.
        AddNotification();

    }
    /**
     * Binds the toolbar and the right drawer header to SharedPrefManager's cached gym details and
     * account. It also prepares the logout dialog and sets the click targets that open
     * GymDetailsActivity.
     */
    private void SetMainActivityControls() {

        gymLogo = findViewById(R.id.gymLogo);

        // With no cached avatar, saveAvatar only starts the download. The next line then sets
        // whatever is cached now, and the download's UI callback sets the logo again when it
        // finishes.
        if (SharedPrefManager.getGymAvatar() == null) {
            saveAvatar();
        }
        gymLogo.setImageBitmap(SharedPrefManager.getGymAvatar());

        // The flip dialog turns only the app logo around the Y axis, 950 ms per flip, fully
        // opaque, with the screen behind dimmed by 0.8.
        List<Integer> defaultList = new ArrayList<Integer>();
        defaultList.add(R.drawable.logo);
        flip.setImageList(defaultList);

        flip.setOrientation("rotationY");
        flip.setBackgroundAlpha(1.0f);
        flip.setDimAmount(0.8f);
        flip.setDuration(950);

        gymName = findViewById(R.id.gymName);
        gymName.setText(SharedPrefManager.getGymDetails().getGymAbbr());
        gymName.setTextColor(Color.WHITE);

        gymNameClick = findViewById(R.id.gymNameClick);

        // The logo and the gym-name row both open the gym details screen.
        gymLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GymDetailsActivity.class);
                startActivity(intent);
            }
        });
        gymNameClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, GymDetailsActivity.class);
                startActivity(intent);
            }
        });
        profileName = findViewById(R.id.profileName);
        profileName.setText(SharedPrefManager.getAccounts().getFirstName() + " " +
                            SharedPrefManager.getAccounts().getLastName());

        //Right Nav Drawer

        NavigationView navigationView2 = findViewById(R.id.nav_view2);
        navigationView2.setNavigationItemSelectedListener(this);

        View header = navigationView2.getHeaderView(0);

        TextView textHdrPName = header.findViewById(R.id.textHdrPName);
        TextView textHdrPEmail = header.findViewById(R.id.textHdrPEmail);
        TextView textHdrPId = header.findViewById(R.id.textHdrPId);
        ImageView imagePProfile = header.findViewById(R.id.imagePProfile);

        textHdrPName.setText(SharedPrefManager.getAccounts().getFirstName() + " " +
                             SharedPrefManager.getAccounts().getLastName());
        textHdrPEmail.setText(SharedPrefManager.getAccounts().getEmail());
        // The ID shows as "#" + gym ID + "." + participant ID, for example gym 12 and participant
        // 345 give "#12.345".
        textHdrPId.setText("#"+SharedPrefManager.getGymDetails().getGymID()+"."+
                            SharedPrefManager.getAccounts().getParticipantId());

        TextView navfootertext = findViewById(R.id.nav_footer_textview);
        navfootertext.setBackgroundColor(getResources().getColor(Common.getThemeColor()));

        //set profile image
        new ImageLoadTask(SharedPrefManager.getAccounts().getProfileImg(), imagePProfile).execute();
    }

    /**
     * Downloads the gym logo on a background thread and caches it as the shared avatar. The dialog
     * cannot be dismissed by the user; it closes when the download ends.
     */
    private void saveAvatar() {
        // The dialog is shown on the UI thread before the worker starts, and only the worker's UI
        // callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setIcon(R.drawable.logo);
        progressDialog.setTitle("Please Be Patient");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("This might Take a While");
        progressDialog.show();
        // The download and decoding run off the UI thread. A stream that cannot be decoded makes
        // BitmapFactory return null, and that null becomes the cached avatar.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    URL url = new URL(SharedPrefManager.getGymDetails().getLogo());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    SharedPrefManager.setGymAvatar(BitmapFactory.decodeStream(inputStream));
                    inputStream.close();
                    connection.disconnect();
                } catch (IOException e) {
                    // An IOException skips the caching step; its message is later shown as a toast
                    // on the UI thread.
                    error = e.getMessage();
                }
                // Copied into a final local so the UI-thread runnable can read it.
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A screen destroyed meanwhile, e.g. by rotation, has no window left.
                        if (isDestroyed()) return;
                        if (message != null) {
                            Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                        // Runs after both success and failure, so the logo shows whatever is
                        // cached when the download ends.
                        gymLogo.setImageBitmap(SharedPrefManager.getGymAvatar());
                        progressDialog.dismiss();
                    }
                });
            }
        }).start();

    }

    @Override
    public void onBackPressed(){
        // Back never leaves directly: only "Yes" finishes the activity, and "No" just closes the
        // dialog.
        final AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new  DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                })
                .setNegativeButton("No",null).create();

        // The buttons are recoloured in the show listener because AlertDialog creates its button
        // views only when it is shown; getButton returns null before that.
        alert.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(Common.getThemeColor()));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(Common.getThemeColor()));
            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.topmenu, menu);
        notification = menu.findItem(R.id.notification);
        // The notification icon must be a LayerDrawable for this cast. The cached count is passed
        // as text, for example 3 becomes "3".
        Count.setCounting(this,(LayerDrawable) notification.getIcon(),Integer.toString(SharedPrefManager.getAccount_familyCount().getNotificationCount()));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification item shows the messages screen. The right-menu item toggles the
        // end-side drawer and then falls through to the superclass result.
        int id = item.getItemId();

        if(id == R.id.notification) {
            FragmentTransaction navFragment = getSupportFragmentManager().beginTransaction();
            navFragment.replace(R.id.content, new CommunicationFragment());
            navFragment.commit();
            return true;
        }
        else if(id== R.id.menuRight){

            DrawerLayout drawer = findViewById(R.id.drawer_layout);

            if(drawer.isDrawerOpen(Gravity.END)){ //Check if the drawer is open on the right
                drawer.closeDrawer(Gravity.END); //Close Drawer
            } else { drawer.openDrawer(Gravity.END); }
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Right-drawer items: home replaces the content with a new HomeFragment, and logout runs
        // the delayed sign-out. Any other item only closes the drawer.
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            FragmentTransaction navFragment = getSupportFragmentManager().beginTransaction();
            navFragment.replace(R.id.content, new HomeFragment());
            navFragment.commit();

        }
        else if (id == R.id.logout) {
                // The flip dialog runs during the 1500 ms delay. After it, the session is cleared
                // and API's flag is reset before LoginActivity starts and this screen finishes.
                flip.show(getFragmentManager(), "");
                final Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharedPrefManager.getInstance(getApplicationContext()).logOut();
                    API.flag.setBoo(false);

                    startActivity(i);
                    finish();
                }
            }, 1500);

        }

        // Drawers close for every item, logout included, while its delayed sign-out is still
        // pending.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawers();
        return true;
    }

    public void AddNotification(){

        // Only a positive count shows anything. For a count of 3 the launcher badge shows 3 and
        // the text reads gym abbreviation + "-You have 3 Messages."; tapping it reopens
        // MainActivity on the messages screen.
        int notificationCount = SharedPrefManager.getAccount_familyCount().getNotificationCount();
            if(notificationCount > 0){
            ShortcutBadger.applyCount(getApplicationContext(),notificationCount);
            Intent gotoMain = new Intent(this,MainActivity.class);
            gotoMain.putExtra("frgToLoad", "CommunicationFragment");
            Common.showNotification(this,
                                    SharedPrefManager.getGymDetails().getGymAbbr()+"-You have "+notificationCount+ " Messages.",
                                    "",gotoMain);
        }
    }
}
