/*
 * Deprecated description of a permission request, made through Builder: a title plus a
 * LinkedHashMap from permission name to NXPPermission. The map keeps insertion order, so the name
 * array and the grant-result array come out in the order permissions were added. Several Builder
 * setters accept values but store nothing.
 */
package kr.co.callalin.mdev.android.permission;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;

import java.util.LinkedHashMap;
import java.util.Set;

@Deprecated
public class NXPRequestPermissionInfo {
	@Deprecated
	private String title;
	@Deprecated
	private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap;

	@Deprecated
	public NXPRequestPermissionInfo(Builder builder) {
		this.title = builder.title;
		// The map is the builder's own instance, so adding permissions through the same builder
		// after build also changes this object.
		this.requestPermissionsHashMap = builder.requestPermissionsHashMap;
	}

	@Deprecated
	public LinkedHashMap<String, NXPPermission> getRequestPermissionsHashMap() {
		return requestPermissionsHashMap;
	}

	@Deprecated
	public int getSize() {
		// A null map counts as zero entries.
		return (requestPermissionsHashMap == null) ? 0 : requestPermissionsHashMap.size();
	}

	@Deprecated
	public String getTitle() {
		return title;
	}

	@Deprecated
	public int[] toArrayRequestPermissionResults() {
		if(requestPermissionsHashMap == null || requestPermissionsHashMap.isEmpty()) {
			return new int[0];
		}

		// Sized to the whole map, but null values are skipped without advancing i, so trailing
		// slots stay 0; for entries A, null, C the result is [resultA, resultC, 0].
		int[] results = new int[requestPermissionsHashMap.size()];

		int i = 0;
		for (NXPPermission requestPermission : requestPermissionsHashMap.values()) {
			if(requestPermission == null){
				continue;
			}

			results[i] = requestPermission.getGrantResult();
			++i;
		}

		return results;
	}

	@Deprecated
	public String[] toArrayRequestPermissions() {
		if(requestPermissionsHashMap == null || requestPermissionsHashMap.isEmpty()) {
			return new String[0];
		}

		Set<String> nameSet = requestPermissionsHashMap.keySet();
		// Keys come out in insertion order.
		return nameSet.toArray(new String[nameSet.size()]);
	}

	@Deprecated
	public static class Builder {
		@Deprecated
		private String title;
		@Deprecated
		private LinkedHashMap<String, NXPPermission> requestPermissionsHashMap;

		@Deprecated
		public Builder() {
			this.requestPermissionsHashMap = new LinkedHashMap<>();
		}
		@Deprecated
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		@Deprecated
		public Builder setVisiblePrefix(boolean visiblePrefix) {
			// This setter and the next two ignore their argument and only return the builder for
			// chaining.
			return this;
		}

		@Deprecated
		public Builder setVisibleImage(boolean visibleImage) {
			return this;
		}

		@Deprecated
		public Builder setCautionText(String cautionText) {
			return this;
		}

		@Deprecated
		public Builder addPermission(String name) {
			if(requestPermissionsHashMap != null) {
				// Adding a name again replaces its NXPPermission, but LinkedHashMap keeps the name
				// at its first position.
				requestPermissionsHashMap.put(name, new NXPPermission(name));
			}
			return this;
		}

		@Deprecated
		public Builder addPermission(String name, int type) {
			// The type argument is ignored.
			return addPermission(name);
		}

		@Deprecated
		public Builder addPermission(String name, int type, String description) {
			if(requestPermissionsHashMap != null) {
				// The type is ignored here too; only the description is stored.
				requestPermissionsHashMap.put(name, new NXPPermission(name, description));
			}
			return this;
		}

		@Deprecated
		public NXPRequestPermissionInfo build() {
			return new NXPRequestPermissionInfo(this);
		}
	}

	@Deprecated
	@Override
	public String toString() {
		// Serializes this object through NXJsonUtil and returns "{}" when that yields an empty
		// string.
		String json = NXJsonUtil.toJsonString(this);
		return NXStringUtil.isNotEmpty(json) ? json : "{}";
	}
}
