package cn.bravelix.perofficial.moduleprotocalimp;

import android.app.Activity;
import android.content.Context;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.db.DBManager;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotationui.GGTQuotationHelper;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.Locale;

import rx.Observable;

/**
 * What the Hong Kong/US quote pages (quotationui) ask of the app about its user: the order book
 * shows for Level-2 users and users in mainland China, the KP line for users with the
 * high-control permission, and the optional stocks are the app's own (its stock groups).
 */
public class GGTQuotationProvider implements GGTQuotationHelper.Provider {

    /** The device's region is mainland China. */
    @Override
    public boolean isChina() {
        return Locale.CHINA.getCountry().equals(Locale.getDefault().getCountry());
    }

    /** Hong Kong Level-2 quotes: the app's account carries no such entitlement, so no user has it. */
    @Override
    public boolean isLevel2() {
        return false;
    }

    /** Stocks are kept in the app's default group, so there must be one. */
    @Override
    public boolean canStoreQuote() {
        return DBManager.getInstance().getStocksGroupDao().getDefaultGroup(LCSApp.getInstance()) != null;
    }

    @Override
    public boolean isExistOptional(Stock stock) {
        return DBManager.getInstance().getStocksGroupDao().isHasInStocks(symbol(stock));
    }

    /** Asks the server to drop the stock from the user's groups; false when no group holds it. */
    @Override
    public boolean removeOptional(Stock stock) {
        if (!isExistOptional(stock)) {
            return false;
        }
        ModuleProtocolUtils.getCommonModuleProtocol(page()).turntoAddCustomChooseActivity(page(), symbol(stock), stock.name, false);
        return true;
    }

    @Override
    public void storeOptional(Stock stock) {
        ModuleProtocolUtils.getCommonModuleProtocol(page()).turntoAddCustomChooseActivity(page(), symbol(stock), stock.name, true);
    }

    @Override
    public Observable<Boolean> isShowKp(Stock stock) {
        return Observable.just(ModuleProtocolUtils.getCommonModuleProtocol(LCSApp.getInstance()).hasGKPPermission());
    }

    private static String symbol(Stock stock) {
        return stock.getMarketCode().toLowerCase();
    }

    /** The page on top (its dialogs tell the outcome), else the application. */
    private static Context page() {
        Activity top = LCSApp.mTopActivity.get();
        return top != null ? top : LCSApp.getInstance();
    }
}
