/*
 * Carries one purchase request from the game to a channel as plain text fields with no validation:
 * amount, server, role, product and order identifiers, plus a free-form extra. Every field is an
 * independent String that may be left null. The bridge tests expect the same instance the game
 * passes to pay to arrive at the channel, so the channel sees any later change made to it.
 */
package com.altelin.jh.bridge.entity;

/**
 * 游戏发起支付时填写的订单信息
 */
public class BridgePaymentEntity {

    /**
     * The price is kept as text and never parsed here, so its format, decimals and unit are up to
     * whoever fills and reads it; an empty or non-numeric value passes through unchanged.
     */
    private String amountPriceAtYuan;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;
    private String roleBalance;
    private String partyName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Order id and extra are passed through untouched; nothing here checks that an order id is set
     * or unique.
     */
    private String orderId;
    private String extra;

    public String getAmountPriceAtYuan() {
        return amountPriceAtYuan;
    }

    public void setAmountPriceAtYuan(String amountPriceAtYuan) {
        this.amountPriceAtYuan = amountPriceAtYuan;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Unset fields print as 'null', because string concatenation turns a null reference into
        // that text: an entity with only orderId set to order-1 prints amountPriceAtYuan='null'
        // and so on, ending orderId='order-1', extra='null'}.
        return "BridgePaymentEntity{" +
                "amountPriceAtYuan='" + amountPriceAtYuan + '\'' +
                ", gameServerId='" + gameServerId + '\'' +
                ", gameServerName='" + gameServerName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleVipLevel='" + roleVipLevel + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                ", partyName='" + partyName + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", orderId='" + orderId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
