/*
 * Plain data holder for a reply with status, msg and a data object that carries two lists, modify
 * and fitment, of the same record shape. There are no Jackson annotations, so a mapper fills it by
 * accessor names. Modify and Fitment are separate classes with identical fields. Both implement
 * Serializable, so single records can go through Java serialization, for example via
 * Bundle.putSerializable.
 */
package com.lornelio.life.pai.beans;

import java.io.Serializable;
import java.util.List;

public class OldNewRoomBean {
    private Data data;
    /**
     * Primitive, so it reads 0 when the reply lacks status.
     */
    private int status;
    private String msg;
    public void setStatus(int status){
        this.status=status;
    }
    public int getStatus(){
        return this.status;
    }
    public void setMsg(String msg){
        this.msg=msg;
    }
    public String getMsg(){
        return this.msg;
    }
    public void setData(Data data){
        this.data=data;
    }
    public Data getData(){
        return this.data;
    }

    public static class Data{
        private List<Modify> modify;
        /**
         * Public while modify is private, so fitment can also be read or replaced directly without
         * the accessors.
         */
        public List<Fitment> fitment;

        public void setFitment(List<Fitment>fitment){
            this.fitment=fitment;
        }
        public List<Fitment>getFitment(){
            return this.fitment;
        }

        public void setModify(List<Modify>modify){
            this.modify=modify;
        }
        public List<Modify>getModify(){
            return this.modify;
        }

    }

    /**
     * Has no explicit serialVersionUID, so the JVM computes one from the class shape, and adding
     * or changing fields changes that value.
     */
    public static class Modify implements Serializable  {
        /**
         * id and modifyType are primitives and default to 0 when absent.
         */
        private int id;
        private String modifyName;
        private String pictureUrl;
        private int modifyType;
        public void setId(int id){
            this.id=id;
        }
        public int getId(){
            return this.id;
        }

        public void setModifyName(String modifyName){
            this.modifyName=modifyName;
        }
        public String getModifyName(){
            return this.modifyName;
        }

        public void setPictureUrl(String pictureUrl){
            this.pictureUrl=pictureUrl;
        }
        public String getPictureUrl(){
            return this.pictureUrl;
        }

        public void setModifyType(int modifyType){
            this.modifyType=modifyType;
        }
        public int getModifyType(){
            return this.modifyType;
        }


    }

    /**
     * Same four fields as Modify but a distinct type, so the two lists cannot hold each other's
     * records.
     */
    public static class Fitment implements Serializable {
        private int id;
        private String modifyName;
        private String pictureUrl;
        private int modifyType;
        public void setId(int id){
            this.id=id;
        }
        public int getId(){
            return this.id;
        }
        public void setModifyName(String modifyName){
            this.modifyName=modifyName;
        }
        public String getModifyName(){
            return this.modifyName;
        }
        public void setPictureUrl(String pictureUrl){
            this.pictureUrl=pictureUrl;
        }
        public String getPictureUrl(){
            return this.pictureUrl;
        }
        public void setModifyType(int modifyType){
            this.modifyType=modifyType;
        }
        public int getModifyType(){
            return this.modifyType;
        }


    }
}
