/*
 * Supplies a MessageDao. get() fetches the AppDatabase from its provider and passes it to the
 * module's roomMessageDao method. The constructor or create binds the module and the provider
 * once.
 */
package md.elway.evo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import md.elway.evo.persistence.AppDatabase;
import md.elway.evo.persistence.MessageDao;

public final class CommonActivityComponent_RoomMessageDaoFactory implements Factory<MessageDao> {
  private final CommonActivityComponent module;

  private final Provider<AppDatabase> appDBProvider;

  public CommonActivityComponent_RoomMessageDaoFactory(CommonActivityComponent module,
      Provider<AppDatabase> appDBProvider) {
    this.module = module;
    this.appDBProvider = appDBProvider;
  }

  @Override
  public MessageDao get() {
    // Nothing is cached, so every call resolves the database provider and runs the module method
    // again.
    return roomMessageDao(module, appDBProvider.get());
  }

  public static CommonActivityComponent_RoomMessageDaoFactory create(
      CommonActivityComponent module, Provider<AppDatabase> appDBProvider) {
    return new CommonActivityComponent_RoomMessageDaoFactory(module, appDBProvider);
  }

  public static MessageDao roomMessageDao(CommonActivityComponent instance, AppDatabase appDB) {
    // A null DAO throws here instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.roomMessageDao(appDB));
  }
}
