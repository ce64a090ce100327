/*
 * Robolectric tests of the message threads: the thread list opened from the toolbar's notification
 * item, ChatActivity for reading and replying, and starting a new thread. openThread taps the menu
 * item, and thread() then polls the CommunicationFragment's child MessageFragment until its
 * RecyclerView shows a card with the wanted subject. A successful send starts an intent whose
 * "frgToLoad" extra names CommunicationFragment; the tests start a new MainActivity with it and
 * look for the thread again to see the changed counts. @Config fixes the screen at 360 by 800 dp
 * for every test.
 */
package dorneno.mobileapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import dorneno.mobileapp.Fragment.MessageFragment;

import static dorneno.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J18-J20: the message threads, reading a thread, and sending a reply or a new message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MessagesTest {

    /**
     * Subject of the thread the test server seeds for the account: reference 901, with 3 read
     * messages and 1 unread.
     */
    private static final String SUBJECT = "Welcome to the new season";

    @Test
    public void notificationItemListsTheThreadsWithTheirCounts() throws Exception {
        MainActivity main = TestSupport.login();
        View thread = openThread(main, SUBJECT);
        assertEquals("901", text(thread, R.id.txtRefId));
        assertEquals("3", text(thread, R.id.txtReadMsg));
        assertEquals("1", text(thread, R.id.txtUnReadMsg));
    }

    @Test
    public void unreadButtonOpensTheConversationAndReadingItClearsTheUnreadCount() throws Exception {
        MainActivity main = TestSupport.login();
        // The unread-count button opens the thread, passing its reference id and subject as
        // extras.
        openThread(main, SUBJECT).findViewById(R.id.btnUnReadMsg).performClick();
        Intent open = TestSupport.nextStarted(main);
        assertEquals("901", open.getStringExtra("RefId"));
        assertEquals(SUBJECT, open.getStringExtra("RefSubject"));

        ChatActivity chat = TestSupport.start(ChatActivity.class, open);
        assertEquals("RefId #901", text(chat, R.id.meLbl));
        ListView bubbles = chat.findViewById(R.id.messagesContainer);
        // The adapter is set only once the conversation has loaded, so the wait requires both the
        // adapter and its 3 messages.
        TestSupport.waitFor(() -> bubbles.getAdapter() != null && bubbles.getAdapter().getCount() == 3);
        TestSupport.waitFor(() -> TestSupport.texts(bubbles).contains("Mia is looking forward to it."));

        // Reopening the list after the read shows 0 unread for the same thread.
        assertEquals("0", text(openThread(main, SUBJECT), R.id.txtUnReadMsg));
    }

    @Test
    public void replyIsCheckedThenPostedAndTheThreadGrows() throws Exception {
        MainActivity main = TestSupport.login();
        openThread(main, SUBJECT).findViewById(R.id.btnUnReadMsg).performClick();
        ChatActivity chat = TestSupport.start(ChatActivity.class, TestSupport.nextStarted(main));
        EditText body = chat.findViewById(R.id.messageEdit);
        body.requestFocus();
        Spinner to = chat.findViewById(R.id.spnEmailIds);
        // The recipient spinner is visible in a reply, and it fills with 3 addresses only once
        // they have loaded.
        assertEquals(View.VISIBLE, to.getVisibility());
        TestSupport.waitFor(() -> to.getAdapter() != null && to.getAdapter().getCount() == 3);

        chat.findViewById(R.id.chatSendButton).performClick();
        // The checks run in order: with an empty body the send stops at the body check.
        assertEquals("Message Body required.", ShadowToast.getTextOfLatestToast());
        body.setText("Can Mia join the beam clinic?");
        chat.findViewById(R.id.chatSendButton).performClick();
        // With a body but neither the Email nor the Blog box checked, the send is refused, and the
        // following line shows that nothing was started.
        assertEquals("Check in Email or Blog.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());

        ((CheckBox) chat.findViewById(R.id.cbxEmail)).setChecked(true);
        chat.findViewById(R.id.chatSendButton).performClick();
        Intent back = TestSupport.nextStarted(chat);
        assertEquals("Message Posted Successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals("CommunicationFragment", back.getStringExtra("frgToLoad"));
        MainActivity messages = TestSupport.start(MainActivity.class, back);
        // The posted reply raises the thread's read count from 3 to 4.
        assertEquals("4", text(thread(messages, SUBJECT), R.id.txtReadMsg));
    }

    @Test
    public void newMessageButtonStartsAThreadThatNeedsASubject() throws Exception {
        MainActivity main = TestSupport.login();
        openThread(main, SUBJECT);
        // The New Message button belongs to the content fragment's view, not to the thread card.
        main.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(R.id.btnNewMessage).performClick();
        Intent start = TestSupport.nextStarted(main);
        // A missing RefId is what makes ChatActivity start a new thread rather than a reply.
        assertNull(start.getStringExtra("RefId"));

        ChatActivity chat = TestSupport.start(ChatActivity.class, start);
        assertEquals("Start New Message", text(chat, R.id.meLbl));
        EditText subject = chat.findViewById(R.id.subjectEdit);
        assertEquals(View.VISIBLE, subject.getVisibility());
        Spinner to = chat.findViewById(R.id.spnEmailIds);
        TestSupport.waitFor(() -> to.getAdapter() != null && to.getAdapter().getCount() == 3);
        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Is the gym open in the vacation week?");
        ((CheckBox) chat.findViewById(R.id.cbxBlog)).setChecked(true);
        chat.findViewById(R.id.chatSendButton).performClick();
        // A new thread is refused without a subject even when body, recipient list and the Blog
        // box are all set.
        assertEquals("Message Subject required.", ShadowToast.getTextOfLatestToast());

        subject.setText("Vacation week");
        chat.findViewById(R.id.chatSendButton).performClick();
        Intent back = TestSupport.nextStarted(chat);
        assertEquals("Message Posted Successfully!!", ShadowToast.getTextOfLatestToast());
        View created = thread(TestSupport.start(MainActivity.class, back), "Vacation week");
        // A new thread starts with its one posted message counted as read.
        assertEquals("1", text(created, R.id.txtReadMsg));
    }

    @Test
    public void sendingWhenTheRecipientListFailedAsksForARecipient() throws Exception {
        MainActivity main = TestSupport.login();
        // The 500 reply is registered before the chat opens, so the recipient list load fails; the
        // toast reset makes the next wait see only the toast of that failure.
        TestSupport.intercept("GetEmailIDs", ex -> TestSupport.reply(ex, 500, "Server error"));
        ShadowToast.reset();
        ChatActivity chat = TestSupport.start(ChatActivity.class, new Intent(main, ChatActivity.class));
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        ((EditText) chat.findViewById(R.id.subjectEdit)).setText("Vacation week");
        ((EditText) chat.findViewById(R.id.messageEdit)).setText("Is the gym open?");
        ((CheckBox) chat.findViewById(R.id.cbxEmail)).setChecked(true);
        chat.findViewById(R.id.chatSendButton).performClick();
        // With no recipients loaded, the send stops at the recipient check and starts nothing.
        assertEquals("Send To required.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    // ------------------------------------------------------------------------------------ helpers

    /** Taps the toolbar's notification item and returns the card of the thread with that subject. */
    private static View openThread(MainActivity main, String subject) throws Exception {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.notification, 0);
        // Tapping the menu item only requests the list; thread() waits for it to show.
        return thread(main, subject);
    }

    /** The card of the thread in the messages list of the shown CommunicationFragment, once loaded. */
    private static View thread(MainActivity main, String subject) throws Exception {
        // A one-element array so the lambda can hand the found card back out.
        View[] card = new View[1];
        TestSupport.waitFor(() -> {
            Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.content);
            // The fragment, or its view, does not exist yet while the transaction is pending.
            if (host == null || host.getView() == null) return false;
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // Skips the other children of the host fragment and any MessageFragment whose view
                // is not created yet.
                if (!(f instanceof MessageFragment) || f.getView() == null) continue;
                RecyclerView list = ((MessageFragment) f).mlistView;
                // Only cards that are laid out can be read; if several match the subject, the last
                // one wins.
                for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
                    if (text(list.getChildAt(i), R.id.txtMsgDesc).equals(subject)) card[0] = list.getChildAt(i);
                }
            }
            return card[0] != null;
        });
        return card[0];
    }
}
