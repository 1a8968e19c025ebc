package ai.advance.liveness.lib;

/** Market the SDK serves; its alias is handed to the native layer. */
public enum Market {
    Nigeria("nigeria"),
    Singapore("singapore");

    private final String alias;

    Market(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }
}
