/*
 * Supplies a SessionDao. get() fetches the AppDatabase from its provider and passes it to the
 * module's roomSessionDao method. The constructor or create binds the module and the provider
 * once.
 */
package md.elway.evo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import md.elway.evo.persistence.AppDatabase;
import md.elway.evo.persistence.SessionDao;

public final class CommonActivityComponent_RoomSessionDaoFactory implements Factory<SessionDao> {
  private final CommonActivityComponent module;

  private final Provider<AppDatabase> appDBProvider;

  public CommonActivityComponent_RoomSessionDaoFactory(CommonActivityComponent module,
      Provider<AppDatabase> appDBProvider) {
    this.module = module;
    this.appDBProvider = appDBProvider;
  }

  @Override
  public SessionDao get() {
    // Nothing is cached, so every call resolves the database provider and runs the module method
    // again.
    return roomSessionDao(module, appDBProvider.get());
  }

  public static CommonActivityComponent_RoomSessionDaoFactory create(
      CommonActivityComponent module, Provider<AppDatabase> appDBProvider) {
    return new CommonActivityComponent_RoomSessionDaoFactory(module, appDBProvider);
  }

  public static SessionDao roomSessionDao(CommonActivityComponent instance, AppDatabase appDB) {
    // A null DAO throws here instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.roomSessionDao(appDB));
  }
}
