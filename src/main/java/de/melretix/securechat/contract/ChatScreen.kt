/*
 * Lists the screens a chat can be on, used as ChatState.currentScreen.
 */
package de.melretix.securechat.contract

enum class ChatScreen {
    TOPIC_SELECTION,
    WAITING_QUEUE,
    PLEASE_COME_AGAIN_LATER,
    CHAT_ACTIVE,
    CHAT_ENDED,
    SURVEY
}
