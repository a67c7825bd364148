/*
 * Holds one server entry and joins its host, port and path into ip.
 */
package lthj.exchangestock.trade.entity;

public class IpS {
    public String serverIp;//ip/域名
    public String serverPort;//端口
    public String serverAddr;// 地址
    public String serverName;// 名称
    public String contentState = "1";// 状态标志
    /**
     * Computed when the fields are still null, so it reads "null:nullnull" until initIp runs after
     * they are set; "host", "8080", "/a" then give "host:8080/a".
     */
    public String ip = serverIp + ":" + serverPort + serverAddr;
    public void initIp(){
        ip = serverIp + ":" + serverPort + serverAddr;
    }
}
