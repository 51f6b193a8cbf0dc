/*
 * Roles a user can hold, from super admin down to employee.
 */
package app.claim

enum class UserRole { SUPER_ADMIN, ADMIN, APPROVER, FINANCE, EMPLOYEE }
