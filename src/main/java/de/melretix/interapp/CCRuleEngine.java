package de.melretix.interapp;

import android.content.Context;

import de.melretix.core.utilities.ApplicationContextHolder;

/**
 * Singleton entity to do centralized input validation.
 */
class CCRuleEngine {
    private final Context context = ApplicationContextHolder.getContextOrNull();

    /**
     * InputTypes defines type of input parameter, which are subject of validation mechanism.
     */
    public enum InputTypes {
        URL(0),
        COOP_ID(1),
        MSG_ENC(2),
        MSG_VERSION(3),
        TYPE(4),
        SUB_TYPE(5);

        private final int index;

        InputTypes(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * the single instance
     */
    private static CCRuleEngine instance;

    /**
     * returns rule engine instance
     * builds instance on first use
     */
    public static CCRuleEngine getInstance() {
        if (instance == null)
            instance = new CCRuleEngine();
        return instance;
    }

    /**
     * validates the input given with key inputType.
     *
     * @param input     the input, which should be validated. Integer for any encoding and version.
     *                  String for any type and subtype
     * @param inputType index of enum InputTypes, which corresponds to a validation rule
     * @throws IllegalArgumentException if the input can not be validated successfully.
     */
    public void validateInput(Object input, int inputType) {
        if (input == null) {
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_CoopId_exc));
        } else {
            if (inputType == InputTypes.URL.getIndex()) {
                validateUrl((String) input);
            } else if (inputType == InputTypes.COOP_ID.getIndex()) {
                validateCoopId((String) input);
            } else if (inputType == InputTypes.MSG_ENC.getIndex()) {
                validateMsgEncoding((Integer) input);
            } else if (inputType == InputTypes.MSG_VERSION.getIndex()) {
                validateMsgVersion((Integer) input);
            } else if (inputType == InputTypes.TYPE.getIndex()) {
                validateType((String) input);
            } else if (inputType == InputTypes.SUB_TYPE.getIndex()) {
                validateSubType((String) input);
            }
        }
    }

    /**
     * validate the coopId is valid if it is not null, empty or equal to the string "null"
     */
    private void validateCoopId(String coopId) {
        boolean isValid = true;
        if (coopId == null || coopId.equals("") || coopId.equals("null")) {
            isValid = false;
        }

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_CoopId_exc));
    }

    /**
     * validate the msgEncoding is valid if it is not -1
     */
    private void validateMsgEncoding(Integer msgEncoding) {
        boolean isValid = true;

        if (msgEncoding == -1)
            isValid = false;

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_MsgEncoding_exc));
    }

    /**
     * validate the msgVersion is valid if it equals one
     */
    private void validateMsgVersion(int msgVersion) {
        boolean isValid = false;

        if (msgVersion == 1)
            isValid = true;

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_MsgVersion_exc));
    }

    /**
     * validate the subType is valid if it is in range [0, 5]
     */
    private void validateSubType(String subType) {
        boolean isValid = true;

        if (subType == null || subType.equals("null")) {
            isValid = false;
        } else if (!(Integer.parseInt(subType) >= 0 && Integer.parseInt(subType) <= 5)) {
            isValid = false;
        }

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_SubType_exc));
    }

    /**
     * validate the type is valid if it is in range [0, 1]
     */
    private void validateType(String type) {
        boolean isValid = true;

        if (type == null) {
            isValid = false;
        } else if (!(Integer.parseInt(type) >= 0 && Integer.parseInt(type) <= 1)) {
            isValid = false;
        }

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_Type_exc));
    }

    /**
     * validate the url is valid if it is not null
     */
    private void validateUrl(String url) {
        boolean isValid = true;

        if (url == null) {
            isValid = false;
        }

        if (!isValid)
            throw new IllegalArgumentException(context.getResources().getString(R.string.interApp_Url_exc));
    }
}
