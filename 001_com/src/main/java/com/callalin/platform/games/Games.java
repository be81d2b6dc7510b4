/*
 * Keeps one process-wide set of game identifiers and tells registered observers when they change.
 * The channel, character, world and command-server setters compare the old and new value after
 * `NXStringUtil.getOrEmpty`. They store the new value in every case, then notify only when the two
 * differ. The game server code is stored without notifying anyone. Observers get this singleton
 * itself and read current values through the getters.
 */
package com.callalin.platform.games;

import com.callalin.core.util.NXStringUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Games implements GameIdentifiers {
    /**
     * The holder class is initialized only when `getInstance` first touches it, so the JVM's
     * class-initialization guarantee creates `INSTANCE` once, on first use.
     */
    public static class LazyHolder {
        private static final Games INSTANCE = new Games();

        private LazyHolder() {
        }

        public static Games getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copy-on-write lets an observer add or remove observers inside `onChange` without a
     * `ConcurrentModificationException`. The loop walks the snapshot taken when it started.
     */
    private final List<GameIdentifiersObserver> observerList = new CopyOnWriteArrayList<GameIdentifiersObserver>();

    private String gameServerCode;
    private String characterID;
    private String channelID;
    private String worldID;
    private String nxCommandServerID;

    /**
     * singleton class
     */
    public static Games getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * Notify to observers when values change
     */
    private void notifyDataSetChanged() {
        for (GameIdentifiersObserver observer : observerList)
            observer.onChange(this);
    }

    /**
     * Add GameIdentifiersObserver
     */
    public void addGameIdentifiersChangeObserver(GameIdentifiersObserver observer) {
        // The `contains` check stops the same observer being registered twice and so receiving
        // each change twice.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    @Override
    public String getChannelID() {
        return channelID;
    }

    /**
     * get characterID
     */
    @Override
    public String getCharacterID() {
        return characterID;
    }

    /**
     * get GameServerCode
     */
    public String getGameServerCode() {
        return gameServerCode;
    }

    @Override
    public String getNXCMDServerID() {
        return nxCommandServerID;
    }

    @Override
    public String getWorldID() {
        return worldID;
    }

    /**
     * remove GameIdentifiersObserver
     */
    public void removeGameIdentifiersChangeObserver(GameIdentifiersObserver observer) {
        observerList.remove(observer);
    }

    /**
     * Set channelID and notify if value changed
     * @param channelID GAME channelID
     */
    public void setChannelID(String channelID) {
        boolean defBool = true;
        // Both sides go through `getOrEmpty` before `equals`, so whatever that method maps null to
        // decides whether going from null to that value counts as a change.
        if (NXStringUtil.getOrEmpty(this.channelID).equals(NXStringUtil.getOrEmpty(channelID)))
            defBool = false;
        // The field is assigned before notifying, so observers calling `getChannelID` inside
        // `onChange` already see the new value. The same order holds in the other notifying
        // setters.
        this.channelID = channelID;
        if (defBool)
            notifyDataSetChanged();
    }

    /**
     * Set characterID and notify if value changed
     * @param characterID GAME's characterID
     */
    public void setCharacterID(String characterID) {
        boolean defBool = true;
        if (NXStringUtil.getOrEmpty(this.characterID).equals(NXStringUtil.getOrEmpty(characterID)))
            defBool = false;
        this.characterID = characterID;
        if (defBool)
            notifyDataSetChanged();
    }

    /**
     * set GameServerCode
     * @param gameServerCode GameServerCode
     */
    public void setGameServerCode(String gameServerCode) {
        // Unlike the other setters, there is no comparison and no `notifyDataSetChanged`, so
        // observers are not told about server code changes.
        this.gameServerCode = gameServerCode;
    }

    /**
     * Set nxCommandServerID and notify if value changed
     */
    public void setNXCMDServerID(String nxCommandServerID) {
        boolean defBool = true;

        if (NXStringUtil.getOrEmpty(this.nxCommandServerID).equals(NXStringUtil.getOrEmpty(nxCommandServerID)))
            defBool = false;
        this.nxCommandServerID = nxCommandServerID;
        if (defBool)
            notifyDataSetChanged();
    }

    /**
     * set worldID and notify if value changed
     */
    public void setWorldID(String worldID) {
        boolean defBool = true;

        if (NXStringUtil.getOrEmpty(this.worldID).equals(NXStringUtil.getOrEmpty(worldID)))
            defBool = false;
        this.worldID = worldID;
        if (defBool)
            notifyDataSetChanged();
    }
}
