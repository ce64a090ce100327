/*
 * Checks four card adapters against a logged-in MainActivity. Each binds one holder or row to two
 * items in turn and checks that the second bind does not keep the first item's picture or hidden
 * image. Items whose picture is "Tag" have none. The other items point at /images/card.png on the
 * configured API host. laidOut gives rows a size, and waitForPicture advances the main looper
 * until a bitmap shows.
 */
package dorneno.mobileapp;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import dorneno.mobileapp.CardAdapter.ParticipantCardAdapter;
import dorneno.mobileapp.CardAdapter.PartyCardAdapter;
import dorneno.mobileapp.CardAdapter.PrivateLessonCardAdapter;
import dorneno.mobileapp.CardAdapter.RegisteredClassesCardAdapter;
import dorneno.mobileapp.Data.ParticipantCard;
import dorneno.mobileapp.Data.PartyCard;
import dorneno.mobileapp.Data.PrivateLessonCard;
import dorneno.mobileapp.Data.RegisteredClassesCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A scrolled list binds a used card view to another item: it shows that item's picture, or none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CardImagesTest {

    @Test
    public void aRecycledCardShowsOnlyItsOwnPicture() throws Exception {
        MainActivity main = TestSupport.login();
        // Resolving an absolute path keeps the scheme, host and port of the API link and replaces
        // its whole path with /images/card.png.
        String picture = new URL(new URL(main.getString(R.string.config_url_api_link)), "/images/card.png").toString();
        // This parent is never attached or laid out. It only supplies the context and layout
        // params when holders are inflated.
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));

        // Participants and rooms: the second item has no picture ("Tag").
        RecyclerView.Adapter people = new ParticipantCardAdapter(main, new ArrayList<>(Arrays.asList(
                new ParticipantCard(picture, "Mia", "Doe", false, "Participant", "", "2002", ""),
                new ParticipantCard("Tag", "Leo", "Doe", false, "Participant", "", "2003", ""))));
        RecyclerView.ViewHolder holder = people.createViewHolder(parent, 0);
        people.bindViewHolder(holder, 0);
        // The first item's picture must be showing before the rebind, or the null check after it
        // would pass whether or not the card clears the picture.
        ImageView photo = laidOut(holder.itemView).findViewById(R.id.parImg);
        waitForPicture(photo);
        // Rebinding the same holder to the next item is what a scrolled list does with a recycled
        // view.
        people.bindViewHolder(holder, 1);
        assertNull(picture(photo));

        PartyCardAdapter rooms = new PartyCardAdapter(main, new ArrayList<>(Arrays.asList(
                new PartyCard(picture, "Open", "1", "0", "Party Room", ""),
                new PartyCard("Tag", "Open", "2", "0", "Gym Hall", ""))));
        // This adapter works through getView, so recycling is done by passing the old row back as
        // convertView.
        View row = laidOut(rooms.getView(0, null, parent));
        ImageView logo = row.findViewById(R.id.partydspImg);
        waitForPicture(logo);
        rooms.getView(1, row, parent);
        assertNull(picture(logo));

        // Staff and registered classes: a card that hid its picture shows the next item's.
        RecyclerView.Adapter staff = new PrivateLessonCardAdapter(main, new ArrayList<>(Arrays.asList(
                new PrivateLessonCard("", "Tag", "", "12", "Ben Ott", "0", "", "", ""),
                new PrivateLessonCard("", picture, "", "11", "Carla Ruiz", "1", "", "", ""))));
        holder = staff.createViewHolder(parent, 0);
        staff.bindViewHolder(holder, 0);
        // A card whose picture is "Tag" hides its image view altogether.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.dspImg).getVisibility());
        staff.bindViewHolder(holder, 1);
        // The reused card must show its image view again for an item that has a picture.
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.dspImg).getVisibility());

        RecyclerView.Adapter classes = new RegisteredClassesCardAdapter(main, new ArrayList<>(Arrays.asList(
                new RegisteredClassesCard("", "Winter Camp", "", "504", "", "", "09:00:00", "", "Mia Doe", "", "2030-01-01T00:00:00"),
                new RegisteredClassesCard(picture, "Tumbling Basics", "", "501", "", "", "17:00:00", "", "Mia Doe", "", "2030-01-01T00:00:00"))));
        // The same check as for staff, with the picture-less class first and the pictured one
        // second.
        holder = classes.createViewHolder(parent, 0);
        classes.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.dspImg).getVisibility());
        classes.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.dspImg).getVisibility());
    }

    /** Waits for the picture: the image loader hands out its answers 100 ms after they arrive. */
    private static void waitForPicture(ImageView view) throws Exception {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper's clock on 100 ms, so the delayed delivery of the
            // picture gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return picture(view) != null;
        });
    }

    /** The bitmap that the view shows, or null. */
    private static Bitmap picture(ImageView view) {
        Drawable shown = view.getDrawable();
        // Anything other than a BitmapDrawable, including no drawable, counts as no picture.
        return shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
    }

    /** Sizes and places the view as a list does on screen. */
    private static View laidOut(View view) {
        // The width is exactly 360 pixels, and the height is at most 800, so the card takes its
        // own height as in a vertical list.
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
