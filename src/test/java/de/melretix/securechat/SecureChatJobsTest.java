package de.melretix.securechat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.securechat.ui.SecureChatContainerFragment;
import de.melretix.securechat.ui.chatwindow.SecureChatWindowFragment;
import de.melretix.settings.SettingsJobsTest.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The secure chat, started from the contact page, against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecureChatJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        // the app keeps a started chat across logins: forget it
        SecureChatHandler.INSTANCE.clearState();
        Session.stop();
    }

    @Test
    public void chatStartsOnATopicAndShowsWhatIsSent() {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        final RecyclerView menu = activity.findViewById(R.id.more_items_list_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Session.idle(500);
        Session.click(menu, "Kontakt");
        Session.click(activity.findViewById(R.id.main_container), "Sicherer Chat");
        final SecureChatContainerFragment chat = (SecureChatContainerFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(SecureChatContainerFragment.class.getSimpleName());
        assertNotNull(chat);
        // the topics come from the server
        assertTrue(Session.idle(() -> Session.text(chat.getView(), "Wertpapiere") != null));
        Session.click(chat.getView(), "Wertpapiere");
        assertTrue(Session.idle(() -> window(chat) != null && window(chat).getView() != null));
        final View conversation = window(chat).getView();
        ((EditText) conversation.findViewById(R.id.editText)).setText("Guten Tag");
        conversation.findViewById(R.id.inputImageView).performClick();
        // the room's messages, as the chat stand-in keeps them, are the conversation's rows
        assertTrue(Session.idle(() -> Session.text(conversation.findViewById(R.id.message_list), "Guten Tag") != null));
    }

    private static Fragment window(SecureChatContainerFragment chat) {
        final Fragment shown = chat.getChildFragmentManager().findFragmentById(R.id.securechat_container_fragment_container);
        return shown instanceof SecureChatWindowFragment ? shown : null;
    }
}
