/*
 * Supplies ChatContract.Presenter instances. get() resolves a Context and an AppDatabase from the
 * stored providers and passes them to the module's chatPresenter method. The static chatPresenter
 * helper makes the same call for callers that already hold both dependencies.
 */
package md.elway.evo.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import md.elway.evo.persistence.AppDatabase;
import md.elway.evo.screen.chat.ChatContract;

public final class CommonActivityComponent_ChatPresenterFactory implements Factory<ChatContract.Presenter> {
  private final CommonActivityComponent module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> sessionDBProvider;

  public CommonActivityComponent_ChatPresenterFactory(CommonActivityComponent module,
      Provider<Context> contextProvider, Provider<AppDatabase> sessionDBProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionDBProvider = sessionDBProvider;
  }

  @Override
  public ChatContract.Presenter get() {
    // Each call resolves both providers again and asks the module again, because this factory
    // keeps no instance.
    return chatPresenter(module, contextProvider.get(), sessionDBProvider.get());
  }

  public static CommonActivityComponent_ChatPresenterFactory create(CommonActivityComponent module,
      Provider<Context> contextProvider, Provider<AppDatabase> sessionDBProvider) {
    return new CommonActivityComponent_ChatPresenterFactory(module, contextProvider, sessionDBProvider);
  }

  public static ChatContract.Presenter chatPresenter(CommonActivityComponent instance,
      Context context, AppDatabase sessionDB) {
    // A null from the module becomes an exception here, so get() never returns null.
    return Preconditions.checkNotNullFromProvides(instance.chatPresenter(context, sessionDB));
  }
}
