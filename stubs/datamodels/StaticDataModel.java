/*
 * Stand-in for the payment kit's shared state (billing service, can't be had here): which payment
 * screen is on top (-1 none, 0 the coupons screen, 1-10 screens the stand-in doesn't have), so
 * that TransactionTimeOutExpire can report a timeout to it.
 */
package datamodels;

import com.mellalix.payment.kit.PWECouponsActivity;

public class StaticDataModel {

    public static int PAY_ACTIVITY_STACK_TOP = -1;

    public static PWECouponsActivity topActivityCoup;
    public static PWECouponsActivity topActivityCC;
    public static PWECouponsActivity topActivityDC;
    public static PWECouponsActivity topActivityNB;
    public static PWECouponsActivity topActivityPayOpt;
    public static PWECouponsActivity topActivityDebAtm;
    public static PWECouponsActivity topActivityWallet;
    public static PWECouponsActivity topActivityProcPay;
    public static PWECouponsActivity topActivityCoupDet;
    public static PWECouponsActivity topActivitySC;
    public static PWECouponsActivity topActivityUPI;
}
