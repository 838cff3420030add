/*
 * Supplies the AppDatabase type that the DAO and presenter factories in this package request.
 * get() takes a Context from its provider and asks the module's roomWebAppDb method to build the
 * database.
 */
package md.elway.evo.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import md.elway.evo.persistence.AppDatabase;

public final class CommonActivityComponent_RoomWebAppDbFactory implements Factory<AppDatabase> {
  private final CommonActivityComponent module;

  private final Provider<Context> contextProvider;

  public CommonActivityComponent_RoomWebAppDbFactory(CommonActivityComponent module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // This class stores no result, so each call runs roomWebAppDb again with a freshly resolved
    // Context.
    return roomWebAppDb(module, contextProvider.get());
  }

  public static CommonActivityComponent_RoomWebAppDbFactory create(CommonActivityComponent module,
      Provider<Context> contextProvider) {
    return new CommonActivityComponent_RoomWebAppDbFactory(module, contextProvider);
  }

  public static AppDatabase roomWebAppDb(CommonActivityComponent instance, Context context) {
    // A null database from the module throws here rather than being handed out.
    return Preconditions.checkNotNullFromProvides(instance.roomWebAppDb(context));
  }
}
