/*
 * Groups a member's profile into personal, professional and additional sections, each parsed by
 * Gson from its own key. The additional section has a getter but no setter.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class MemberProfile {

    @SerializedName("PersonalInformation")
    private PersonalInformation personalInformation;

    @SerializedName("ProfessionalInformation")
    private ProfessionalInformation professionalInformation;

    /**
     * The field and getter are spelled aditionalInformation, so callers must use
     * getAditionalInformation.
     */
    @SerializedName("AdditionalInformation")
    private AdditionalInformation aditionalInformation;

    public PersonalInformation getPersonalInformation() {
        return personalInformation;
    }

    public void setPersonalInformation(PersonalInformation personalInformation) {
        this.personalInformation = personalInformation;
    }

    public ProfessionalInformation getProfessionalInformation() {
        return professionalInformation;
    }

    public void setProfessionalInformation(ProfessionalInformation professionalInformation) {
        this.professionalInformation = professionalInformation;
    }

    public AdditionalInformation getAditionalInformation() {
        return aditionalInformation;
    }
}
