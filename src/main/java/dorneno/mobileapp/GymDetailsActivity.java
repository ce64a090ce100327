package dorneno.mobileapp;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import dorneno.mobileapp.Fragment.GymDetailsFragment;
import dorneno.mobileapp.Helpers.Common;

/**
 * Shows the stored gym details in GymDetailsFragment, under a toolbar whose arrow goes back.
 */
public class GymDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate and setContentView, or the inflated layout
        // keeps the default theme.
        setTheme(Common.getAppTheme());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gym_details);

        // Set Toolbar Icon
        Toolbar toolbar = findViewById(R.id.gymDetailsToolbar);
        setSupportActionBar(toolbar);
        // The title is cleared because the fragment shows the gym name.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        // Added only on the first create; after a re-create the fragment manager restores it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.gymDetailsContainer, new GymDetailsFragment());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow acts as back.
        if(item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        onBackPressed();
        return true;
    }
}
