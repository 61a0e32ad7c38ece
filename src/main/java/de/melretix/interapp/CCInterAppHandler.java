package de.melretix.interapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import de.melretix.core.network.CBGsonHelper;
import de.melretix.interapp.model.CCMessage;
import de.melretix.module.sca.model.ScaMessage;
import de.melretix.neoactivation.CbNeoIntentAction;

/**
 * Responsible entity for inter-app communication. Parses received intent and builds result bundle,
 * which is ready to be consumed by a specific agent.
 */
public class CCInterAppHandler {

    private Intent intent;
    private String coopId;
    private String message;
    private int messageVersion;
    private int msgEncoding;
    private Bundle result;

    public CCInterAppHandler(Intent intent) {
        this.intent = intent;
        parseIntent();
    }

    /**
     * returns the parameter value if not null and ot not the string "null"
     * else return null
     *
     * @param queryNames the parameter name
     */
    private static String getQueryValue(Uri uri, String queryNames) {
        String emptyReplacement = null;
        String queryValue = uri.getQueryParameter(queryNames);
        if (queryValue == null || queryValue.equals("null"))
            queryValue = emptyReplacement;
        return queryValue;
    }


    /**
     * Returns true if the given coop id perfectly matches or if the global coop id
     * perfectly matches.
     */
    private boolean isF100OrTbox(String coopId) {
        return "f100_1".equalsIgnoreCase(coopId) || "tbox_1".equalsIgnoreCase(this.coopId);
    }

    /**
     * Parses the parameters of the intent.
     */
    private void parseIntent() {
        if (intent != null) {

            // the confirming parameters coopId, message, etc. are always needed
            coopId = intent.getStringExtra("coop_id");
            message = intent.getStringExtra("msg");
            messageVersion = intent.getIntExtra("msg_version", -1);
            msgEncoding = intent.getIntExtra("msg_enc", -1);

            Uri uri = null;
            // override the parameters, if a uri is given
            if (Intent.ACTION_VIEW.equals(intent.getAction())
                    || Intent.ACTION_SEND.equals(intent.getAction())) {

                // if the action is view then we expect a uri is given
                uri = intent.getData();

                if (uri != null) {
                    // override coopId, if a new coopId is given
                    final String coopIdValue = getQueryValue(uri, "coop_id");
                    if (coopIdValue != null)
                        coopId = coopIdValue;

                    // override message version if a new message version is given
                    final String messageVersionValue = getQueryValue(uri, "msg_version");
                    if (messageVersionValue != null)
                        messageVersion = Integer.parseInt(messageVersionValue);

                    // override message encoding if a new message encoding is given
                    final String messageEncodingValue = getQueryValue(uri, "msg_enc");

                    if (messageEncodingValue != null)
                        msgEncoding = Integer.parseInt(messageEncodingValue);
                }
            }

            CCRuleEngine.getInstance().validateInput(coopId, CCRuleEngine.InputTypes.COOP_ID.getIndex());
            CCRuleEngine.getInstance().validateInput(msgEncoding, CCRuleEngine.InputTypes.MSG_ENC.getIndex());
            CCRuleEngine.getInstance().validateInput(messageVersion, CCRuleEngine.InputTypes.MSG_VERSION.getIndex());

            if (isF100OrTbox(coopId)) {
                CCMessageParser parser = new CCMessageParser();
                CCMessage message = parser.parseMessage(this.message, msgEncoding, intent);
                CCTargetMessageManager messageManager = new CCTargetMessageManager();
                result = messageManager.buildBundle(message);
            } else if (isCpartner()) {
                if (uri != null) {
                    // override the message if a new data string is given in the uri, the parameter overrides the extra
                    final String msg = uri.getQueryParameter("msg");
                    if (msg != null) {
                        message = msg;
                    }
                }

                // if we expect message strings, read the extra parameter if it has not been override
                if (message == null) {
                    message = intent.getStringExtra("msg");
                }

                final ScaMessage scaResult = CBGsonHelper.fromString(message, ScaMessage.class);

                Bundle result = new Bundle();
                result.putSerializable("MESSAGE", scaResult);
                this.result = result;

            } else if (isCoop101()) {
                if (message != null) {
                    final CbNeoIntentAction neoResult = CBGsonHelper.fromString(message, CbNeoIntentAction.class);
                    Bundle result = new Bundle();
                    result.putSerializable("MESSAGE", neoResult);
                    this.result = result;
                }
            }
        }
    }

    /**
     * Returns the result bundle, or null if no message was processed.
     */
    public Bundle getResult() {
        return result;
    }

    /**
     * Returns true if the current intent is from the coop partner 101.
     */
    public boolean isCoop101() {
        return "101".equalsIgnoreCase(coopId);
    }

    /**
     * Returns true if the current intent is from the cpartner.
     */
    public boolean isCpartner() {
        return "cpartner_2".equalsIgnoreCase(coopId);
    }

}
