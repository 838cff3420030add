/*
 * Fills ChatActivity's presenter field. injectMembers takes one presenter from the provider and
 * writes it through injectPresenter, which can also be called alone with a ready presenter.
 */
package md.elway.evo.screen.chat;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<ChatContract.Presenter> presenterProvider;

  public ChatActivity_MembersInjector(Provider<ChatContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChatActivity> create(
      Provider<ChatContract.Presenter> presenterProvider) {
    return new ChatActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChatActivity instance, ChatContract.Presenter presenter) {
    // The field is written directly, so it must stay visible to this package.
    instance.presenter = presenter;
  }
}
