/*
 * Opens the store page named by the Market206086_sublink string, building the link in the form
 * that LinkHandler reports for the current build. Each branch gives openLink a primary URI and a
 * web URL to fall back on.
 */
package com.LorleRia.HEA;

import android.content.Context;
import android.widget.Toast;

public class Market206086
{

    public void runIntent(Context context)
    {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Market206086_sublink);
        if (LinkHandler.isAmazonBuild())
        {
            String appID = LinkHandler.getAppId(sublink);
            // If no app id can be taken from the sublink, a toast is shown instead of opening a
            // link.
            if (appID.length() > 0)
            {
                LinkHandler.openLink(context,
                        "amzn://apps/" + appID,
                        "http://www.amazon.com/gp/mas/dl/" + appID);
            }
            else
            {
                Toast.makeText(context,
                        R.string.unable_to_open_market_link,
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (LinkHandler.isOtherStoreBuild())
        {
            sublink = LinkHandler.getStoreLink(context, sublink);
            // A null or empty store link does nothing, with no message shown.
            if (sublink != null && !sublink.equals(""))
            {
                LinkHandler.openLink(context,
                        sublink,
                        sublink);
            }
        }
        else
        {
            String link = "market://" + sublink;
            String altUrl = sublink;
            // The market: link always uses the raw sublink; only the web fallback changes.
            // details? and developer? links get the apps path, dev? links the same path over
            // https, and any other link the bare store path.
            if (altUrl.startsWith("details?") || altUrl.startsWith("developer?"))
            {
                altUrl = "http://play.google.com/store/apps/" + altUrl;
            }
            else if (altUrl.startsWith("dev?"))
            {
                altUrl = "https://play.google.com/store/apps/" + altUrl;
            }
            else
            {
                altUrl = "http://play.google.com/store/" + altUrl;
            }
            LinkHandler.openLink(context,
                    link,
                    altUrl);
        }
    }
}
