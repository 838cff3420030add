/*
 * Dagger module that provides one Room database, its two DAOs and a chat presenter built on the
 * application context.
 */
package md.elway.evo.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import md.elway.evo.persistence.AppDatabase
import md.elway.evo.persistence.MessageDao
import md.elway.evo.persistence.SessionDao
import md.elway.evo.screen.chat.ChatContract
import md.elway.evo.screen.chat.ChatPresenter

@Module
class CommonActivityComponent {
    @Provides
    fun roomSessionDao(appDB: AppDatabase): SessionDao = appDB.sessions()

    @Provides
    fun roomMessageDao(appDB: AppDatabase): MessageDao = appDB.messages()

    /**
     * Singleton, so every DAO and presenter shares one database file named history-db. When a
     * schema version change has no migration, fallbackToDestructiveMigration drops and recreates
     * the tables, and stored history is lost.
     */
    @Provides
    @Singleton
    fun roomWebAppDb(@ApplicationContext context: Context): AppDatabase = Room
        .databaseBuilder(context, AppDatabase::class.java, "history-db")
        .fallbackToDestructiveMigration()
        .build()

    /**
     * Unscoped, so each injection gets a new ChatPresenter.
     */
    @Provides
    fun chatPresenter(@ApplicationContext context: Context, sessionDB: AppDatabase): ChatContract.Presenter =
        ChatPresenter(context, sessionDB)
}
