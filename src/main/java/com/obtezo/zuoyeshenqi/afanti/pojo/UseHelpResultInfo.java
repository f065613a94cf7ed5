/*
 * Four int amounts, costs and balances, plus a type, with no checks.
 */
package com.obtezo.zuoyeshenqi.afanti.pojo;

/**
 * What asking for help costs, in coins and in money, and what the user holds of each; read from
 * the submit reply with status 24.
 */
public class UseHelpResultInfo {
    public int credit_balance;
    public int money_balance;
    public int credit_cost;
    public int money_cost;
    public int type;
}
