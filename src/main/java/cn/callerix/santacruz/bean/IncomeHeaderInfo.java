/*
 * Holds four integer income figures: achi, a balance, a last-month value and a reward. It stands
 * alone, with no id and no Serializable marker, and each figure is capped at Integer.MAX_VALUE.
 */
package cn.callerix.santacruz.bean;

public class IncomeHeaderInfo  {
    /**
     * achi : 50000
     * balance : 10000
     * last_month : 3000
     * reward : 100000
     */

    private int achi;
    private int balance;
    private int last_month;
    private int reward;

    public int getAchi() {
        return achi;
    }

    public int getBalance() {
        return balance;
    }

    public int getLast_month() {
        return last_month;
    }

    public int getReward() {
        return reward;
    }

    public void setAchi(int achi) {
        this.achi = achi;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setLast_month(int last_month) {
        this.last_month = last_month;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }
}
