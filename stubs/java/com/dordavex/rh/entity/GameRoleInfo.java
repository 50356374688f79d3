/* Stand-in for the fusion host SDK (not available here): the role the game reports, as IAdapterImpl implements and calls it. */
package com.dordavex.rh.entity;

public class GameRoleInfo {
    private String scene_Id;
    private String roleId;
    private String roleName;
    private String zoneId;

    public String getScene_Id() {
        return scene_Id;
    }

    public void setScene_Id(String scene_Id) {
        this.scene_Id = scene_Id;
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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
