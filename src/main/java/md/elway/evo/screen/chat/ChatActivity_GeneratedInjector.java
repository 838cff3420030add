/*
 * Declares the single entry point through which a component injects dependencies into an existing
 * ChatActivity.
 */
package md.elway.evo.screen.chat;

public interface ChatActivity_GeneratedInjector {
  void injectChatActivity(ChatActivity chatActivity);
}
