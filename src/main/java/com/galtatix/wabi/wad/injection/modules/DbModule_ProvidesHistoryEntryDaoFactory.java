/*
 * Exposes DbModule's DAO method as a Factory that depends on a database provider, not on a
 * database object. Every get() first resolves the AppDatabase, which in the component builds it on
 * first use, then asks the module for the DAO and rejects a null result with NullPointerException
 * carrying a fixed message.
 */
package com.galtatix.wabi.wad.injection.modules;

import com.galtatix.wabi.wad.db.AppDatabase;
import com.galtatix.wabi.wad.db.dao.HistoryEntryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvidesHistoryEntryDaoFactory implements Factory<HistoryEntryDao> {
  private final DbModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DbModule_ProvidesHistoryEntryDaoFactory(DbModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryEntryDao get() {
    return provideInstance();
  }

  public HistoryEntryDao provideInstance() {
    return provideInstance(module, databaseProvider);
  }

  public static HistoryEntryDao provideInstance(DbModule module,
      Provider<AppDatabase> databaseProvider) {
    // Because the database is fetched here and not in the constructor, creating this factory never
    // touches the database.
    return proxyProvideHistoryEntryDao(module, databaseProvider.get());
  }

  public static DbModule_ProvidesHistoryEntryDaoFactory create(DbModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DbModule_ProvidesHistoryEntryDaoFactory(module, databaseProvider);
  }

  public static HistoryEntryDao proxyProvideHistoryEntryDao(DbModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideHistoryEntryDao(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
