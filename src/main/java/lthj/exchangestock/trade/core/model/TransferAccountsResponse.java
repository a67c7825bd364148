package lthj.exchangestock.trade.core.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The trader's bank transfer accounts: one main account and any secondary ones, each with its
 * bank, fund account, currencies and password rules; whether the bank and the fund account may be
 * chosen on the transfer page.
 */
public class TransferAccountsResponse extends TradeResponse {

    public ArrayList<TransferAccount> accounts;
    public boolean bankSelectable;
    public boolean fundAccountSelectable;

    @Override
    public String getRequestPath() {
        return "transferAccounts";
    }

    /**
     * The main account, else the first one; null when there is none.
     */
    public TransferAccount getDefaultAccount() {
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        for (TransferAccount account : accounts) {
            if (account.isMain) {
                return account;
            }
        }
        return accounts.get(0);
    }

    /**
     * The account whose bank name or fund account is the given label's account part, or null.
     */
    public TransferAccount findAccount(String accNo) {
        if (accounts == null || accNo == null) {
            return null;
        }
        for (TransferAccount account : accounts) {
            if (accNo.equals(account.bankName) || accNo.equals(account.fundAccount)) {
                return account;
            }
        }
        return null;
    }

    public boolean isBankSelectable() {
        return bankSelectable;
    }

    public boolean isFundAccountSelectable() {
        return fundAccountSelectable;
    }

    /**
     * One transfer account. currencies maps a money type ("0", "1", "2") to its name; the
     * password modes say which passwords a transfer asks for ("0" none, "1" fund, "2" bank, "3"
     * both); passwordType the kind of the balance query's password ("0" bank only, "1" fund, "3"
     * one password).
     */
    public static class TransferAccount {
        public boolean isMain;
        public String bankName;
        public String bankCode;
        public String bankId;
        public String bankAccount;
        public String fundAccount;
        public LinkedHashMap<String, String> currencies = new LinkedHashMap<>();
        public String bankPasswordMode;
        public String fundPasswordMode;
        public String passwordType;
        public boolean supportsBalanceQuery;
        public String bankPassword;
        public String fundPassword;

        /**
         * The name of the account's first currency ("人民币" when it names none).
         */
        public String getCurrencyName() {
            return currencies == null || currencies.isEmpty() ? "人民币" : currencies.values().iterator().next();
        }

        /**
         * Whether the balance query asks for a password first.
         */
        public boolean needsPassword() {
            return bankPasswordMode != null && !"0".equals(bankPasswordMode);
        }
    }
}
