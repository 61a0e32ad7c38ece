package de.melretix.securechat.ui.chatwindow

/**
 * Enum that defines the type of the message
 */
internal enum class ChatListItemType {
    /**
     * The adapter maps each constant by name, so reordering keeps view type numbers.
     */
    INFORMATION,
    RECEIVED_ITEM,
    SENT_ITEM,
    TIME
}
