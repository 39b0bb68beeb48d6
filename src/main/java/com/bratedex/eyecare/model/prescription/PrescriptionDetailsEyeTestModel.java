/*
 * Holds one eye-test prescription as plain text fields. It has an identifier, a tagging value, an
 * addition flag and a SKU code. For each eye it has VA, Sph, Cyl and Axis readings in the Dist,
 * Near and Int groups, plus a per-eye Addition. Every field is a String and every method is a
 * getter with no side effects. The class has no setters or constructor, so the shown code never
 * assigns the fields, and each getter returns null until something outside fills them.
 */
package com.bratedex.eyecare.model.prescription;

public class PrescriptionDetailsEyeTestModel {

    /**
     * These are record-level values shared by both eyes, and SkuCode is kept as text like every
     * other field here.
     */
    private String Prescription_ID;
    private String PrescriptionTagging;
    private String Is_Addition_Applicable;
    private String SkuCode;


    /**
     * The Dist and Near groups come in Right/Left pairs, and Addition has one value per eye rather
     * than one per group.
     */
    private String Right_Dist_VA;
    private String Left_Dist_VA;
    private String Right_Dist_Sph;
    private String Left_Dist_Sph;
    private String Right_Dist_Cyl;
    private String Left_Dist_Cyl;
    private String Right_Dist_Axis;
    private String Left_Dist_Axis;
    private String Right_Addition;
    private String Left_Addition;
    private String Right_Near_VA;
    private String Left_Near_VA;
    private String Right_Near_Sph;
    private String Left_Near_Sph;
    private String Right_Near_Cyl;
    private String Left_Near_Cyl;
    private String Right_Near_Axis;
    private String Left_Near_Axis;

    /**
     * The Int group repeats the same four readings per eye but has no Addition pair of its own.
     */
    private String Right_Int_VA;
    private String Left_Int_VA;
    private String Right_Int_Sph;
    private String Left_Int_Sph;
    private String Right_Int_Cyl;
    private String Left_Int_Cyl;
    private String Right_Int_Axis;
    private String Left_Int_Axis;


    /**
     * The flag is text, not a boolean, so callers must compare its string value, and it is null
     * when never set.
     */
    public String getIs_Addition_Applicable() {
        return Is_Addition_Applicable;
    }

    public String getLeft_Addition() {
        return Left_Addition;
    }

    public String getLeft_Dist_Axis() {
        return Left_Dist_Axis;
    }

    public String getLeft_Dist_Cyl() {
        return Left_Dist_Cyl;
    }

    public String getLeft_Dist_Sph() {
        return Left_Dist_Sph;
    }

    public String getLeft_Dist_VA() {
        return Left_Dist_VA;
    }

    public String getLeft_Int_Axis() {
        return Left_Int_Axis;
    }

    public String getLeft_Int_Cyl() {
        return Left_Int_Cyl;
    }

    public String getLeft_Int_Sph() {
        return Left_Int_Sph;
    }

    public String getLeft_Int_VA() {
        return Left_Int_VA;
    }

    public String getLeft_Near_Axis() {
        return Left_Near_Axis;
    }

    public String getLeft_Near_Cyl() {
        return Left_Near_Cyl;
    }

    public String getLeft_Near_Sph() {
        return Left_Near_Sph;
    }

    public String getLeft_Near_VA() {
        return Left_Near_VA;
    }

    public String getPrescriptionTagging() {
        return PrescriptionTagging;
    }

    public String getPrescription_ID() {
        return Prescription_ID;
    }

    public String getRight_Addition() {
        return Right_Addition;
    }

    public String getRight_Dist_Axis() {
        return Right_Dist_Axis;
    }

    public String getRight_Dist_Cyl() {
        return Right_Dist_Cyl;
    }

    public String getRight_Dist_Sph() {
        return Right_Dist_Sph;
    }

    public String getRight_Dist_VA() {
        return Right_Dist_VA;
    }

    public String getRight_Int_Axis() {
        return Right_Int_Axis;
    }

    public String getRight_Int_Cyl() {
        return Right_Int_Cyl;
    }

    public String getRight_Int_Sph() {
        return Right_Int_Sph;
    }

    public String getRight_Int_VA() {
        return Right_Int_VA;
    }

    public String getRight_Near_Axis() {
        return Right_Near_Axis;
    }

    public String getRight_Near_Cyl() {
        return Right_Near_Cyl;
    }

    public String getRight_Near_Sph() {
        return Right_Near_Sph;
    }

    public String getRight_Near_VA() {
        return Right_Near_VA;
    }

    public String getSkuCode() {
        return SkuCode;
    }
}
