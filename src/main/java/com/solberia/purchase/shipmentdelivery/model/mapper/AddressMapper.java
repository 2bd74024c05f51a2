/*
 * Converts server Recipient entities into two shapes: AddressViewModel for showing addresses and
 * DTORecipient for the app's shared recipient model. Each single-item transform builds a new
 * target, copies fields only when the source is non-null, and never returns null. Each list
 * transform walks the input in order through the matching single-item method and returns a new
 * list, empty when the input list is null.
 */
package com.solberia.purchase.shipmentdelivery.model.mapper;

import com.solberia.basemvp.Mapper;
import com.solberia.models.DTORecipient;
import com.solberia.purchase.shipmentdelivery.model.client.AddressViewModel;
import com.solberia.purchase.shipmentdelivery.model.server.response.Recipient;

import java.util.ArrayList;
import java.util.List;

public class AddressMapper implements Mapper<Recipient, AddressViewModel> {


    @Override
    public AddressViewModel transform(Recipient mEntity) {
        AddressViewModel addressViewModel = new AddressViewModel();
        // A null entity yields an AddressViewModel with no fields set instead of null, so list
        // mapping keeps one entry per source element.
        if (mEntity != null) {
            addressViewModel.setId(mEntity.getId());
            addressViewModel.setFullName(mEntity.getFullName());
            // The shown telephone is the phone code followed directly by the number with no
            // separator, e.g. "021" and "12345678" give "02112345678".
            addressViewModel.setTelephoneNumber(mEntity.getPhoneCode() + mEntity.getPhone());
            addressViewModel.setMobileNumber(mEntity.getMobile());
            addressViewModel.setAddress(mEntity.getAddress());
            addressViewModel.setProvince(mEntity.getProvinceTitle());
            addressViewModel.setCity(mEntity.getCityTitle());
        }

        return addressViewModel;
    }

    @Override
    public List<AddressViewModel> transform(List<Recipient> mEntities) {
        List<AddressViewModel> addressViewModels = new ArrayList<>();
        if (mEntities != null) {
            for (Recipient recipient : mEntities) {
                AddressViewModel addressViewModel = transform(recipient);
                addressViewModels.add(addressViewModel);
            }
        }

        return addressViewModels;
    }


    /**
     * Unlike the view-model transform, this keeps phone code and phone apart and also copies ids,
     * description, postal code and user id.
     */
    public DTORecipient transformToDTORecipient(Recipient mEntity) {

        DTORecipient recipient = new DTORecipient();
        if (mEntity != null) {

            recipient.setId(mEntity.getId());
            recipient.setFullName(mEntity.getFullName());
            recipient.setPhone(mEntity.getPhone());
            recipient.setPhoneCode(mEntity.getPhoneCode());
            recipient.setMobile(mEntity.getMobile());
            recipient.setAddress(mEntity.getAddress());
            recipient.setCityId(mEntity.getCityId());
            recipient.setCityTitle(mEntity.getCityTitle());
            recipient.setDescription(mEntity.getDescription());
            recipient.setDistrictId(mEntity.getDistrictId());
            recipient.setUserId(mEntity.getUserId());
            recipient.setProvinceTitle(mEntity.getProvinceTitle());
            recipient.setProvinceId(mEntity.getProvinceId());
            recipient.setPostalCode(mEntity.getPostalCode());
        }
        return recipient;
    }

    /**
     * Same null and ordering rules as the list transform above, but producing DTORecipient
     * objects.
     */
    public List<DTORecipient> transformToDTOreRecipients(List<Recipient> mEntities) {
        List<DTORecipient> recipients = new ArrayList<>();
        if (mEntities != null) {
            for (Recipient recipient : mEntities) {
                DTORecipient recipientDto = transformToDTORecipient(recipient);
                recipients.add(recipientDto);
            }
        }

        return recipients;
    }
}
