package base;

import constants.Command;

/**
 * A media request of the constants.Command kind: available when its media is ready, sent under its title.
 */
public abstract class BaseParams extends model.BaseRequest {
    public abstract boolean isReady();

    public abstract String getTitle();

    public abstract Command getCommand();

    @Override
    public boolean isAvailable() {
        return isReady();
    }

    @Override
    public String getCommandName() {
        return getTitle();
    }
}
