/*
 * One funding round parsed by Gson, with round, time, his_money and investor mapped onto rounds,
 * time, amount and agent. getRound, getHis_money and getInvestor return those same fields under
 * the server's key names.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条融资历程
 */
public class FinancingHistory implements Serializable {

    @SerializedName("round")
    private String rounds;

    private String time;

    /**
     * The amount stays a string, so no number parsing or rounding happens here.
     */
    @SerializedName("his_money")
    private String amount;

    // 投资方
    @SerializedName("investor")
    private String agent;

    public String getRounds() { return rounds; }

    public void setRounds(String rounds) { this.rounds = rounds; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getAgent() { return agent; }

    public void setAgent(String agent) { this.agent = agent; }

    // 详情页按接口的字段名读取
    public String getRound() { return rounds; }

    public String getHis_money() { return amount; }

    public String getInvestor() { return agent; }
}
