/*
 * Wraps a LevelSource built from the given Context and passes both level queries through to it
 * unchanged.
 */
package app.ui;

import android.content.Context;

public class ConfigHolder {

    private LevelSource delegate;

    public ConfigHolder(Context context) {
        delegate = new LevelSource(context);
    }

    public int getLevel(){
        return delegate.getLevel();
    }

    public int getLevelFor(int minLevel){
        return delegate.getLevelFor(minLevel);
    }
}
