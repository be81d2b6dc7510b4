/*
 * Deprecated holder for one requested permission: the name is fixed at construction, while
 * description, group name and grant result can be changed afterwards. NXPRequestPermissionInfo
 * stores these objects by name and reads each grant result when building its result array.
 */
package kr.co.callalin.mdev.android.permission;

import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

@Deprecated
@ExcludeFromDocs
public class NXPPermission {
	@Deprecated
	private String groupName;
	@Deprecated
	private String description;
	/**
	 * Reads -1 until setGrantResult is called, the same value as PackageManager.PERMISSION_DENIED.
	 */
	@Deprecated
	private int grantResult = -1;

	@Deprecated
	public static final int PERMISSION_OPTIONAL = 0;
	@Deprecated
	public static final int PERMISSION_REQUIRED = 1;

	@Deprecated
	private final String name;

	@Deprecated
	public NXPPermission(String name) {
		// Leaves description null until setDescription is called.
		this(name, null);
	}
	
	@Deprecated
	public NXPPermission(String name, String description) {
		this.name = name;
		this.description = description;
	}
	
	@Deprecated
	public String getName() {
		return name;
	}

	@Deprecated
	public String getGroupName() {
		return groupName;
	}

	@Deprecated
	public String getDescription() {
		return description;
	}

	@Deprecated
	public int getGrantResult() {
		return grantResult;
	}

	@Deprecated
	public void setDescription(String description) {
		this.description = description;
	}

	@Deprecated
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Deprecated
	public void setGrantResult(int grantResult) {
		this.grantResult = grantResult;
	}

	@Deprecated
	@Override
	public String toString() {
		// Unset fields print as "null", and grantResult prints -1 before any result is stored.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("NXPPermission[")
				.append("name: ")
				.append(name)
				.append(", groupName: ")
				.append(groupName )
				.append(", description: ")
				.append(description)
				.append(", grantResult: ")
				.append(grantResult)
				.append("]");
		return stringBuilder.toString();
	}
}
