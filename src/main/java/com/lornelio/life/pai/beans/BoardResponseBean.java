/*
 * Maps a JSON reply of the form status, msg and data, where data is an array of cases and each
 * case holds its own array of picture records. Jackson fills BoardResponseBean through the
 * annotated fields and accessors, and creates HappinessCaseList and CasePicList objects for the
 * nested arrays. The two nested classes also implement Parcelable, so a case and its picture list
 * can be flattened into an Android Parcel and rebuilt. The outer response is not Parcelable. Each
 * Parcel constructor must read fields in exactly the order its writeToParcel writes them.
 */
package com.lornelio.life.pai.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown top-level keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BoardResponseBean {

	/**
	 * Stays null when the reply omits data, and becomes an empty list for an empty JSON array.
	 */
	@JsonProperty("data")
	private List<BoardResponseBean.HappinessCaseList> data;

	/**
	 * Primitive, so a missing status reads as 0 rather than null.
	 */
	@JsonProperty("status")
	private int status;

	@JsonProperty("msg")
	private String msg;

	public List<BoardResponseBean.HappinessCaseList> getData() {
		return data;
	}

	public void setData(List<BoardResponseBean.HappinessCaseList> data) {
		this.data = data;
	}

	@JsonProperty("status")
	public int getStatus() {
		return status;
	}

	@JsonProperty("status")
	public void setStatus(int status) {
		this.status = status;
	}

	@JsonProperty("msg")
	public String getMsg() {
		return msg;
	}

	@JsonProperty("msg")
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public static class CasePicList implements Parcelable {

		@JsonProperty("id")
		private Integer id;

		@JsonProperty("caseId")
		private Integer caseId;

		@JsonProperty("phonePicUrl")
		private String phonePicUrl;

		@JsonProperty("frontPicUrl")
		private String frontPicUrl;

		@JsonProperty("originalPicUrl")
		private String originalPicUrl;

		@JsonProperty("sort")
		private String sort;

		@JsonProperty("id")
		public Integer getId() {
			return id;
		}

		@JsonProperty("id")
		public void setId(Integer id) {
			this.id = id;
		}

		@JsonProperty("caseId")
		public Integer getCaseId() {
			return caseId;
		}

		@JsonProperty("caseId")
		public void setCaseId(Integer caseId) {
			this.caseId = caseId;
		}

		@JsonProperty("phonePicUrl")
		public String getPhonePicUrl() {
			return phonePicUrl;
		}

		@JsonProperty("phonePicUrl")
		public void setPhonePicUrl(String phonePicUrl) {
			this.phonePicUrl = phonePicUrl;
		}

		@JsonProperty("frontPicUrl")
		public String getFrontPicUrl() {
			return frontPicUrl;
		}

		@JsonProperty("frontPicUrl")
		public void setFrontPicUrl(String frontPicUrl) {
			this.frontPicUrl = frontPicUrl;
		}

		@JsonProperty("originalPicUrl")
		public String getOriginalPicUrl() {
			return originalPicUrl;
		}

		@JsonProperty("originalPicUrl")
		public void setOriginalPicUrl(String originalPicUrl) {
			this.originalPicUrl = originalPicUrl;
		}

		@JsonProperty("sort")
		public String getSort() {
			return sort;
		}

		@JsonProperty("sort")
		public void setSort(String sort) {
			this.sort = sort;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Declared explicitly because the Parcel constructor removes the implicit no-arg
		 * constructor, which Jackson needs in order to create the record before calling the
		 * setters.
		 */
		public CasePicList() {
		}

		/**
		 * Reads in the order writeToParcel writes: id, caseId, then the four strings. readValue
		 * with the Integer class loader gives back null where writeValue wrote a null, so a
		 * missing id comes back as null rather than 0.
		 */
		private CasePicList(Parcel in) {
			this.id = (Integer) in.readValue(Integer.class.getClassLoader());
			this.caseId = (Integer) in.readValue(Integer.class.getClassLoader());
			this.phonePicUrl = in.readString();
			this.frontPicUrl = in.readString();
			this.originalPicUrl = in.readString();
			this.sort = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeValue puts a type tag before each value, which is what lets a null Integer be
			// written. Any change of order here needs the same change in the Parcel constructor.
			dest.writeValue(this.id);
			dest.writeValue(this.caseId);
			dest.writeString(this.phonePicUrl);
			dest.writeString(this.frontPicUrl);
			dest.writeString(this.originalPicUrl);
			dest.writeString(this.sort);
		}

		/**
		 * HappinessCaseList's Parcel constructor passes this creator to readTypedList to rebuild
		 * each picture record.
		 */
		public static final Parcelable.Creator<CasePicList> CREATOR = new Parcelable.Creator<CasePicList>() {
			@Override
			public CasePicList createFromParcel(Parcel source) {
				return new CasePicList(source);
			}

			@Override
			public CasePicList[] newArray(int size) {
				return new CasePicList[size];
			}
		};
	}


	/**
	 * Unknown keys inside a case object are ignored, so extra fields in a case don't break
	 * parsing.
	 */
	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class HappinessCaseList implements Parcelable {

		/**
		 * Starts as an empty list so the Parcel constructor has a non-null list for readTypedList
		 * to fill. Jackson replaces it through setCasePicList when the key is present, and a JSON
		 * null there leaves it null.
		 */
		@JsonProperty("casePicList")
		private List<CasePicList> casePicList = new ArrayList<>();

		/**
		 * Carries no annotation but is still bound to the createTime key, because Jackson finds it
		 * through getCreateTime and setCreateTime.
		 */
		private String createTime;

		@JsonProperty("id")
		private Integer id;

		@JsonProperty("caseName")
		private String caseName;

		@JsonProperty("description")
		private String description;

		@JsonProperty("frontShow")
		private Integer frontShow;

		@JsonProperty("status")
		private Integer status;

		@JsonProperty("casePic1")
		private String casePic1;

		@JsonProperty("casePic2")
		private String casePic2;

		@JsonProperty("casePic3")
		private String casePic3;

		@JsonProperty("casePicId1")
		private String casePicId1;

		@JsonProperty("casePicId2")
		private String casePicId2;

		@JsonProperty("casePicId3")
		private String casePicId3;

		/**
		 * Needed by Jackson, since declaring the Parcel constructor removes the implicit one.
		 */
		public HappinessCaseList() {
		}

		/**
		 * Reads in the same order as writeToParcel, with createTime and then the picture list
		 * last. A mismatch would shift every later read. readTypedList fills the existing
		 * casePicList in place, so a parcel written with two picture records yields a list of size
		 * 2.
		 */
		private HappinessCaseList(Parcel in) {

			this.id = (Integer) in.readValue(Integer.class.getClassLoader());
			this.caseName = in.readString();
			this.description = in.readString();
			this.frontShow = (Integer) in.readValue(Integer.class.getClassLoader());
			this.status = (Integer) in.readValue(Integer.class.getClassLoader());
			this.casePic1 = in.readString();
			this.casePic2 = in.readString();
			this.casePic3 = in.readString();
			this.casePicId1 = in.readString();
			this.casePicId2 = in.readString();
			this.casePicId3 = in.readString();
			this.createTime = in.readString();
			in.readTypedList(this.casePicList, BoardResponseBean.CasePicList.CREATOR);
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		@JsonProperty("id")
		public Integer getId() {
			return id;
		}

		@JsonProperty("id")
		public void setId(Integer id) {
			this.id = id;
		}

		@JsonProperty("caseName")
		public String getCaseName() {
			return caseName;
		}

		@JsonProperty("caseName")
		public void setCaseName(String caseName) {
			this.caseName = caseName;
		}

		@JsonProperty("description")
		public String getDescription() {
			return description;
		}

		@JsonProperty("description")
		public void setDescription(String description) {
			this.description = description;
		}

		@JsonProperty("frontShow")
		public Integer getFrontShow() {
			return frontShow;
		}

		@JsonProperty("frontShow")
		public void setFrontShow(Integer frontShow) {
			this.frontShow = frontShow;
		}

		@JsonProperty("status")
		public Integer getStatus() {
			return status;
		}

		@JsonProperty("status")
		public void setStatus(Integer status) {
			this.status = status;
		}

		@JsonProperty("casePic1")
		public String getCasePic1() {
			return casePic1;
		}

		@JsonProperty("casePic1")
		public void setCasePic1(String casePic1) {
			this.casePic1 = casePic1;
		}

		@JsonProperty("casePic2")
		public String getCasePic2() {
			return casePic2;
		}

		@JsonProperty("casePic2")
		public void setCasePic2(String casePic2) {
			this.casePic2 = casePic2;
		}

		@JsonProperty("casePic3")
		public String getCasePic3() {
			return casePic3;
		}

		@JsonProperty("casePic3")
		public void setCasePic3(String casePic3) {
			this.casePic3 = casePic3;
		}

		@JsonProperty("casePicId1")
		public String getCasePicId1() {
			return casePicId1;
		}

		@JsonProperty("casePicId1")
		public void setCasePicId1(String casePicId1) {
			this.casePicId1 = casePicId1;
		}

		@JsonProperty("casePicId2")
		public String getCasePicId2() {
			return casePicId2;
		}

		@JsonProperty("casePicId2")
		public void setCasePicId2(String casePicId2) {
			this.casePicId2 = casePicId2;
		}

		@JsonProperty("casePicId3")
		public String getCasePicId3() {
			return casePicId3;
		}

		@JsonProperty("casePicId3")
		public void setCasePicId3(String casePicId3) {
			this.casePicId3 = casePicId3;
		}

		@JsonProperty("casePicList")
		public List<CasePicList> getCasePicList() {
			return casePicList;
		}

		@JsonProperty("casePicList")
		public void setCasePicList(List<CasePicList> casePicList) {
			this.casePicList = casePicList;
		}

		@Override
		public int describeContents() {
			return 0;
		}




		/**
		 * Writes the scalar fields first and the typed list last. writeTypedList stores the
		 * element count and then each CasePicList's own writeToParcel output.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeValue(this.id);
			dest.writeString(this.caseName);
			dest.writeString(this.description);
			dest.writeValue(this.frontShow);
			dest.writeValue(this.status);
			dest.writeString(this.casePic1);
			dest.writeString(this.casePic2);
			dest.writeString(this.casePic3);
			dest.writeString(this.casePicId1);
			dest.writeString(this.casePicId2);
			dest.writeString(this.casePicId3);
			dest.writeString(this.createTime);
			dest.writeTypedList(this.casePicList);
		}

		/**
		 * Rebuilds a case through the private Parcel constructor, and newArray supplies typed
		 * arrays for array reads.
		 */
		public static final Parcelable.Creator<HappinessCaseList> CREATOR = new Parcelable.Creator<HappinessCaseList>() {
			@Override
			public HappinessCaseList createFromParcel(Parcel source) {
				return new HappinessCaseList(source);
			}

			@Override
			public HappinessCaseList[] newArray(int size) {
				return new HappinessCaseList[size];
			}
		};

	}


}
