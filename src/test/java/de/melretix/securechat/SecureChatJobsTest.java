package de.melretix.securechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import de.melretix.CCMainActivity;
import de.melretix.R;
import de.melretix.core.CBLoginCredentials;
import de.melretix.databinding.SecurechatContainerFragmentBinding;
import de.melretix.databinding.SecurechatSurveyFragmentBinding;
import de.melretix.securechat.ui.SecureChatContainerFragment;
import de.melretix.securechat.ui.chatwindow.SecureChatWindowFragment;
import de.melretix.securechat.ui.survey.SecureChatSurveyFragment;
import de.melretix.settings.SettingsJobsTest.Session;
import de.melretix.tradingcore.TradingcoreJobsTest.MarketApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.stream.StreamingServerStandIn;

/** The secure chat, started from the contact page, against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecureChatJobsTest {

    @Before
    public void logIn() throws Exception {
        Session.start();
    }

    @After
    public void logOut() {
        // the app keeps a started chat across logins: close its window (the next test's screen opens its own) and forget it
        SecureChatHandler.INSTANCE.minimize(false);
        SecureChatHandler.INSTANCE.clearState();
        Session.stop();
    }

    @Test
    public void chatStartsOnATopicAndShowsWhatIsSent() {
        // the topics come from the server
        final SecureChatContainerFragment chat = openChat(Session.mainActivity("SETTINGS"));
        final View conversation = window(chat).getView();
        ((EditText) conversation.findViewById(R.id.editText)).setText("Guten Tag");
        MarketApp.tap(conversation.findViewById(R.id.inputImageView));
        // the room's messages, as the chat stand-in keeps them, are the conversation's rows
        assertTrue(Session.idle(() -> Session.text(conversation.findViewById(R.id.message_list), "Guten Tag") != null));
    }

    @Test
    public void surveyRatesTheEndedChat() {
        final SecureChatContainerFragment chat = openChat(Session.mainActivity("SETTINGS"));
        // the user ends the chat: the survey follows
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MarketApp.tap(SecurechatContainerFragmentBinding.bind(chat.getView()).modalHeader.secondIcon);
        assertTrue(Session.idle(() -> chat.getChildFragmentManager().findFragmentById(R.id.securechat_container_fragment_container)
            instanceof SecureChatSurveyFragment));
        final SecurechatSurveyFragmentBinding survey = SecurechatSurveyFragmentBinding.bind(
            chat.getChildFragmentManager().findFragmentById(R.id.securechat_container_fragment_container).getView());
        // the fourth star: it and those before it show as chosen
        MarketApp.tap(survey.ratingBar.getChildAt(3));
        final Drawable.ConstantState chosen = survey.ratingBar.getChildAt(3).getBackground().getConstantState();
        assertEquals(chosen, survey.ratingBar.getChildAt(0).getBackground().getConstantState());
        assertNotEquals(chosen, survey.ratingBar.getChildAt(4).getBackground().getConstantState());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        assertEquals("Fertig", survey.secondButton.getText().toString());
        MarketApp.tap(survey.secondButton);
        // the rating reaches the server and the chat closes
        assertTrue(Session.idle(() -> !chat.isAdded()));
        assertEquals(4, chatAtServer().get("rating").getAsInt());
    }

    @Test
    public void logoutWithAnOpenChatEndsTheChatWhenAsked() {
        logOutWithAnOpenChat(AlertDialog.BUTTON_POSITIVE);
        // the chat's end goes out in the background, beside the logout
        assertTrue(Session.idle(() -> "ENDED_BY_CUSTOMER".equals(chatAtServer().get("status").getAsString())));
    }

    @Test
    public void logoutWithAnOpenChatKeepsTheChatWhenAsked() {
        logOutWithAnOpenChat(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("ACTIVE", chatAtServer().get("status").getAsString());
        assertTrue(SecureChatHandler.INSTANCE.hasChatCredentials());
    }

    /** Starts a chat, minimizes it, goes back to the more tab, taps logout and answers the chat's question. */
    private static void logOutWithAnOpenChat(int answer) {
        final CCMainActivity activity = Session.mainActivity("SETTINGS");
        final SecureChatContainerFragment chat = openChat(activity);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        MarketApp.tap(SecurechatContainerFragmentBinding.bind(chat.getView()).modalHeader.firstIcon);
        // from the contact page to the more tab's menu, through another tab
        activity.findViewById(R.id.finance).performClick();
        Session.idle(500);
        activity.findViewById(R.id.more).performClick();
        assertTrue(Session.idle(() -> activity.findViewById(R.id.authButton) != null));
        final TextView authButton = activity.findViewById(R.id.authButton);
        MarketApp.tap(authButton);
        final Dialog question = Session.dialog(activity.getString(R.string.secure_chat_dialog_description));
        assertNotNull(question);
        ((AlertDialog) question).getButton(answer).performClick();
        // the customer is logged out: the more tab offers the login
        assertTrue(Session.idle(() -> !CBLoginCredentials.isLoggedIn()
            && activity.getString(R.string.login_headline).contentEquals(((TextView) activity.findViewById(R.id.authButton)).getText())));
    }

    /** Opens the chat from the contact page and starts it on a topic, up to its conversation. */
    private static SecureChatContainerFragment openChat(CCMainActivity activity) {
        final RecyclerView menu = activity.findViewById(R.id.more_items_list_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        Session.idle(500);
        Session.click(menu, "Kontakt");
        Session.click(activity.findViewById(R.id.main_container), "Sicherer Chat");
        final SecureChatContainerFragment chat = (SecureChatContainerFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(SecureChatContainerFragment.class.getSimpleName());
        assertTrue(Session.idle(() -> Session.text(chat.getView(), "Wertpapiere") != null));
        // no question about a queue that the user has not joined
        Session.idle(500);
        assertEquals(null, Session.dialog(activity.getString(R.string.securechat_confirm_leave_queue)));
        Session.click(chat.getView(), "Wertpapiere");
        assertTrue(Session.idle(() -> window(chat) != null && window(chat).getView() != null));
        return chat;
    }

    /** The customer's chat as the server stand-in keeps it. */
    private static JsonObject chatAtServer() {
        return StreamingServerStandIn.bank().customer("1234567890").getAsJsonObject("chat");
    }

    private static Fragment window(SecureChatContainerFragment chat) {
        final Fragment shown = chat.getChildFragmentManager().findFragmentById(R.id.securechat_container_fragment_container);
        return shown instanceof SecureChatWindowFragment ? shown : null;
    }
}
