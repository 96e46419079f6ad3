/*
 * Carries the role details a game reports, covering server, identity, level, profession, gender,
 * combat power, VIP level, balance and party, as independent String fields that may each stay
 * null. Nothing here checks or converts them. The bridge tests expect the instance passed to
 * submitRoleInfo to reach the channel as the same object.
 */
package com.altelin.jh.bridge.entity;

/**
 * 游戏上报的角色信息
 */
public class BridgeRoleInfoEntity {

    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private String roleLevel;
    /**
     * Creation time is held as text like the rest of the fields, so whatever format the game
     * chooses, numeric or not, is passed on unchanged.
     */
    private String roleCreateTime;
    private String profession;
    private String professionId;
    private String roleGender;
    private String roleCombat;
    /**
     * vipLevel and balance are named differently from roleVipLevel and roleBalance in
     * BridgePaymentEntity, so copying between the two entities has to map these fields by hand.
     */
    private String vipLevel;
    private String balance;
    private String partyRoleName;
    private String partyId;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public String getRoleCombat() {
        return roleCombat;
    }

    public void setRoleCombat(String roleCombat) {
        this.roleCombat = roleCombat;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    @Override
    public String toString() {
        // Null fields print as 'null': a role with only roleId set to r1 prints serverId='null',
        // serverName='null', roleName='null', roleId='r1', and every remaining field as 'null' in
        // declaration order.
        return "BridgeRoleInfoEntity{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", profession='" + profession + '\'' +
                ", professionId='" + professionId + '\'' +
                ", roleGender='" + roleGender + '\'' +
                ", roleCombat='" + roleCombat + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", balance='" + balance + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", partyId='" + partyId + '\'' +
                '}';
    }
}
