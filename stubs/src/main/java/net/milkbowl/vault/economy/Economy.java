package net.milkbowl.vault.economy;

/** Stand-in for Vault's economy service: balances by player name. */
public interface Economy {
    double getBalance(String playerName);

    /**
     * Returns nothing in this stub, while Vault's gives an EconomyResponse.
     */
    void withdrawPlayer(String playerName, double amount);
}
