/*
 * Holds one stored role row as an id key and two text fields, read and written by UserRoleDao.
 */
package com.valdaren.database.entity;

/**
 * A role of the logged-in user (table USER_ROLE); cleared with the login.
 */
public class UserRole {
    private Long id;
    private String roleId;
    private String roleName;

    /**
     * UserRoleDao.readEntity calls this constructor with the columns in this order.
     */
    public UserRole(Long id, String roleId, String roleName) {
        this.id = id;
        this.roleId = roleId;
        this.roleName = roleName;
    }

    public UserRole() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
}
