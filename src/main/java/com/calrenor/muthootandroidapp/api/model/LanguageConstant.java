/*
 * Defines a flat set of public string constants, most of whose values spell their own field names
 * letter for letter, so the field and the text it carries can be matched by eye. A few values
 * break that pattern: some differ from their field name, one is a brace token, one contains a
 * space, and the PREFERENCE_ group holds lowercase keys plus two plain values. Nothing here runs:
 * there are no methods, no mutable state and no required order of calls. Every field is a static
 * final String set from a literal, so javac copies each value into any class that reads it, and
 * those classes must be recompiled when a value changes.
 */
package com.calrenor.muthootandroidapp.api.model;

/**
 * The class declares no constructor, so Java supplies a public no-argument one; an instance would
 * carry no state, and every member is reached through the class name. Because each field is a
 * compile-time constant, the fields can serve as case labels in a switch on a String. Two fields
 * with equal values cannot both appear as labels in one switch, because javac rejects duplicate
 * case labels. Equal literals are interned, so fields with the same text refer to one String
 * object and compare equal with both == and equals.
 */
public class LanguageConstant {
    /**
     * The value "msgKey" is not the field's own name, unlike most entries here, so the text any
     * reader receives is the camel-case form, not "MESSAGEKEY". It is also a different string from
     * the field message declared further down, whose value is "message".
     */
    public static final String MESSAGEKEY="msgKey";
    /**
     * The value keeps the field name's exact spelling, including "Od". A rename refactor changes
     * only the identifier and leaves the literal as it is. Editing the literal is the only thing
     * that changes the string every referencing class receives, and those classes must then be
     * recompiled.
     */
    public static final String aJourneyOdThousand = "aJourneyOdThousand";
    public static final String aGoldEtf = "aGoldEtf";
    /**
     * Only the key text "maxAge" is stored. This class holds no numeric age bound, and the same is
     * true of minAge and ageAbove18Required.
     */
    public static final String maxAge = "maxAge";
    public static final String anIndependentTrusteeEnsures = "anIndependentTrusteeEnsures";
    public static final String firstName = "firstName";
    /**
     * This value and the next one differ only in the case of a single letter ("Is" versus "is").
     * String.equals and hashing are case-sensitive, so they are two separate keys. A
     * case-sensitive lookup given one never finds an entry stored under the other. requiredField,
     * requiredPassword and similar entries are further distinct strings.
     */
    public static final String thisFieldIsRequired = "thisFieldIsRequired";
    public static final String thisFieldisRequired = "thisFieldisRequired";
    public static final String appUpdateAvailable="appUpdateAvailable";
    public static final String lastName = "lastName";
    public static final String invalidPattern = "invalidPattern";
    public static final String emailID = "emailID";
    public static final String gender = "gender";
    public static final String dateofBirth = "dateofBirth";
    public static final String ageAbove18Required = "ageAbove18Required";
    public static final String address = "address";
    public static final String nomineeName = "nomineeName";
    /**
     * Both "requiredField" and "thisFieldIsRequired" exist, with different word orders, and they
     * are unequal strings. Choosing one over the other changes which text a case-sensitive lookup
     * matches.
     */
    public static final String requiredField = "requiredField";
    public static final String phone = "phone";
    public static final String fax = "fax";
    public static final String selectGender = "selectGender";
    /**
     * pinCode, the next line's pincode and zipCode at the end of the class hold three different
     * strings. The first two differ only by the case of "C", which is enough to make them separate
     * keys under equals.
     */
    public static final String pinCode = "pinCode";
    public static final String pincode = "pincode";
    /**
     * This entry and the next differ only in "Be" versus "be". As with the pair above, they are
     * two distinct keys, not two spellings of one key.
     */
    public static final String thisPriceWillBeValidFor = "thisPriceWillBeValidFor";
    public static final String thisPriceWillbeValidFor = "thisPriceWillbeValidFor";
    public static final String state = "state";
    public static final String aadhar = "aadhar";
    public static final String city = "city";
    public static final String country = "country";
    public static final String panNumber = "panNumber";
    public static final String drivingLicenseFormat = "drivingLicenseFormat";
    public static final String goldAvailableforRedemptiongm = "goldAvailableforRedemptiongm";
    public static final String confirm = "confirm";
    public static final String confirmACNumber = "confirmACNumber";
    /**
     * confirmPasswordDoesntMatch and newPasswordAndConfirmPasswordDoesntMatch on the next line are
     * different strings, and so are the PIN pair below and passNotMatch further down. Each one
     * selects its own text; none stands in for another.
     */
    public static final String confirmPasswordDoesntMatch = "confirmPasswordDoesntMatch";
    public static final String newPasswordAndConfirmPasswordDoesntMatch = "newPasswordAndConfirmPasswordDoesntMatch";
    public static final String pleasewait = "pleasewait";
    /**
     * ok, yes and no hold the bare words as values. Because literals are interned, the literal
     * "yes" written anywhere else in the program is the same object as this field. yesProceed
     * further down is a separate, longer key.
     */
    public static final String ok = "ok";
    public static final String yes = "yes";
    public static final String no = "no";
    public static final String otpSentFailed = "otpSentFailed";
    /**
     * invalidMobNum, invalidMobNumber and invalidAlternateContactNum further down are three
     * separate strings. Their shared prefix does not make them interchangeable under equals.
     */
    public static final String invalidMobNum = "invalidMobNum";
    /**
     * requiredPassword and passwordRequired, declared further down, use the same words in reverse
     * order. They are unequal strings, so a change to one does not affect the other.
     */
    public static final String requiredPassword = "requiredPassword";
    /**
     * confirmPinNotMatch and newPinandConfirmPindoesntmatch differ in wording and in letter case.
     * The second keeps lowercase "and" and "doesntmatch" exactly as written.
     */
    public static final String confirmPinNotMatch = "confirmPinNotMatch";
    public static final String newPinandConfirmPindoesntmatch = "newPinandConfirmPindoesntmatch";
    public static final String youDonthaveSufficient = "youDonthaveSufficient";
    public static final String yourDocumentHasBeenSentSuccessfully = "yourDocumentHasBeenSentSuccessfully";
    public static final String invalidCity = "invalidCity";
    public static final String invalidState = "invalidState";
    public static final String passValidationErr = "passValidationErr";
    public static final String currentPassNewPassSameErr = "currentPassNewPassSameErr";
    public static final String enterAddress = "enterAddress";
    /**
     * The six-digit rule is present only as key text. No length or digit check is performed in
     * this class, so enforcing the rule needs separate code.
     */
    public static final String pincodeShouldbeInSixDigits = "pincodeShouldbeInSixDigits";
    public static final String pleaseCheckYourRegisteredMobNUmber = "pleaseCheckYourRegisteredMobNUmber";
    /**
     * Only the key naming the numeric-only rule is stored here. The class contains no pattern or
     * validation logic.
     */
    public static final String thisFieldRequiredOnlyNumericValues = "thisFieldRequiredOnlyNumericValues";
    public static final String validationFailed="validationFailed";
    public static final String forgotPin="forgotPin";
    public static final String imageNotFound="imageNotFound";
    public static final String fileNotFound="fileNotFound";
    public static final String logOut="logOut";
    /**
     * dataNotFound, noDataFound, noRecordFound and bankDataNotFound are four distinct strings.
     * Each must be referenced by its own field.
     */
    public static final String dataNotFound = "dataNotFound";
    /**
     * success and error are short common words, so the same literal typed elsewhere in the program
     * is the identical interned object. Using the field keeps references easy to find with a
     * search.
     */
    public static final String success = "success";
    public static final String error = "error";
    public static final String enterMobileNumber = "enterMobileNumber";
    public static final String enterYourMessage = "enterYourMessage";
    /**
     * The key names two alternatives in one string. pleaseEnterValidEmailIDCustID and
     * pleaseEnterValidEmailIDCustIDMobileNo further down are longer, separate keys.
     */
    public static final String enterEmailIDOrCustomer = "enterEmailIDOrCustomer";

    public static final String yesProceed = "yesProceed";
    public static final String changePIN = "changePIN";
    public static final String stateIsRequired = "stateIsRequired";
    public static final String cityIsRequired = "cityIsRequired";
    public static final String requestAlreadyInProcess = "requestAlreadyInProcess";
    public static final String purity = "purity";
    public static final String updateNomineeDetail = "updateNomineeDetail";
    public static final String emailAlreadyRegistered = "emailAlreadyRegistered";
    public static final String maximumGoldGramForRedemption = "maximumGoldGramForRedemption";
    public static final String mobile="mobile";
    public static final String callUson = "callUson";
    public static final String mobileNo = "mobileNo";
    public static final String tollfreeNo = "tollfreeNo";
    public static final String email = "email";
    /**
     * faq here and faqs further down differ only by a trailing "s". viewAllFAQs uses uppercase
     * letters, so all three are unequal strings.
     */
    public static final String faq = "faq";
    public static final String writeToUs = "writeToUs";
    public static final String aboutUs = "aboutUs";
    public static final String version = "version";
    public static final String addBank="addBank";
    public static final String refCodeRequired = "refCodeRequired";
    public static final String mobNumberRequired = "mobNumberRequired";
    public static final String expiryDate = "expiryDate";
    public static final String referredCreditDetails = "referredCreditDetails";
    public static final String otpNUmberShould = "otpNUmberShould";
    public static final String goldCredited = "goldCredited";
    public static final String amountReceivable = "amountReceivable";
    public static final String amountPayable = "amountPayable";
    public static final String benefits = "benefits";
    public static final String eswarnaAdigitalway = "eswarnaAdigitalway";
    /**
     * thank and thankYou further down are distinct keys. The shorter value is not a prefix match
     * for the longer one under equals.
     */
    public static final String thank = "thank";
    public static final String cancel = "cancel";
    public static final String rate = "rate";
    public static final String language = "language";
    public static final String edit = "edit";
    public static final String gst = "gst";
    public static final String cancelSip = "cancelSip";
    /**
     * help and helpC further down differ by a trailing capital "C" that is part of the value. The
     * same suffix separates myOrdersC, viewCartC, termsNConditionsC, coinsJewelleryC, buYGoldC,
     * investmentC and myBankDetailsC from their unsuffixed partners, and each pair is two keys.
     */
    public static final String help = "help";

    /**
     * Like maxAge, this is key text only. No minimum value is defined in this class.
     */
    public static final String minAge = "minAge";
    public static final String pleaseLoginFirst = "pleaseLoginFirst";
    public static final String typeofActivity = "typeofActivity";
    public static final String activateorDeactivateAcc = "activateorDeactivateAcc";
    public static final String accountSettings = "accountSettings";
    public static final String yourFormIsSubmitted = "yourFormIsSubmitted";
    public static final String termsNConditions = "termsNConditions";
    public static final String addRequired = "addRequired";
    public static final String blockRequired = "blockRequired";
    public static final String weight = "weight";
    public static final String rs = "rs";
    public static final String selectState = "selectState";
    public static final String selectCity = "selectCity";
    public static final String inr = "inr";
    /**
     * accountType and selectAccountType are separate keys. The class stores no list of account
     * types.
     */
    public static final String accountType = "accountType";
    public static final String selectAccountType = "selectAccountType";
    public static final String bankAccountNumber = "bankAccountNumber";
    public static final String confirmBankDetails = "confirmBankDetails";
    public static final String confirmNewPIN = "confirmNewPIN";
    public static final String confirmPIN = "confirmPIN";
    public static final String availableQuantity = "availableQuantity";

    /**
     * ifscCode, enterIFSCCode and ifscCodeRequired differ in case and wording, so each is its own
     * key. The IFSC letters appear in different case in different fields, exactly as written.
     */
    public static final String ifscCode = "ifscCode";
    public static final String enterACNumber = "enterACNumber";
    public static final String enterACName = "enterACName";
    public static final String enterIFSCCode = "enterIFSCCode";
    public static final String pleaseVerifyPan = "pleaseVerifyPan";
    public static final String accountHolderName = "accountHolderName";
    public static final String companyNameRequired = "companyNameRequired";
    public static final String enterCurrentPIN = "enterCurrentPIN";
    public static final String enterFirstName = "enterFirstName";
    public static final String enterLastName = "enterLastName";
    public static final String enterPIN = "enterPIN";
    public static final String updateDocKyc = "updateDocKyc";
    /**
     * somethingWentWrong and ocrSomethingWentWrong further down are unequal strings. The extra
     * space before "=" in the declaration has no effect on the value.
     */
    public static final String somethingWentWrong  = "somethingWentWrong";
    public static final String wrongCred = "wrongCred";
    public static final String contactUs = "contactUs";
    public static final String orReachUsAt = "orReachUsAt";
    public static final String registeredOffice = "registeredOffice";
    public static final String areGovernmentSecuritiesDominated = "areGovernmentSecuritiesDominated";
    /**
     * Both the field name and its value begin with an uppercase "A", unlike the neighbouring
     * entries. A lowercase-initial spelling of this key is a different string and would not match
     * it.
     */
    public static final String AreAtypeOfMFthatDirectly  = "AreAtypeOfMFthatDirectly";
    public static final String isAnExchangeTradedFunud  = "isAnExchangeTradedFunud";
    public static final String canBeEasilySold  = "canBeEasilySold";
    public static final String theGoldInYourAccount = "theGoldInYourAccount";
    public static final String deliveryUnavailable = "deliveryUnavailable";
    public static final String corporateOffice = "corporateOffice";
    public static final String muthootBluePappachanGroup = "muthootBluePappachanGroup";
    public static final String pleaseEnterMoreThan = "pleaseEnterMoreThan";
    public static final String changestothePrivacyPolicy = "changestothePrivacyPolicy";
    public static final String disclosureofPersonalInformation = "disclosureofPersonalInformation";
    public static final String weAreCommittedToProtectThePrivacyOfPersonalInfo = "weAreCommittedToProtectThePrivacyOfPersonalInfo";
    public static final String continueToDelivery = "continueToDelivery";
    public static final String copyLink = "copyLink";

    public static final String mailSentSuccess = "mailSentSuccess";

    /**
     * buyGold, buYGoldC, buy, buys and buyRate are five separate strings. "buYGoldC" keeps its
     * capital "Y" in the value, so it cannot be reached by recasing "buyGold".
     */
    public static final String buyGold = "buyGold";
    public static final String oldPasswordRequired = "oldPasswordRequired";
    public static final String newPassRequired = "newPassRequired";
    public static final String passwordRequired = "passwordRequired";
    /**
     * numberBlockedforOcr, ocrLeftWithChance and the ocr-prefixed failure keys further down are
     * independent strings. Any count of remaining attempts is not held here.
     */
    public static final String numberBlockedforOcr  = "numberBlockedforOcr";
    public static final String ocrLeftWithChance  = "ocrLeftWithChance";
    public static final String minimumGoldGramFor  = "minimumGoldGramFor";
    public static final String totalAmount  = "totalAmount";
    public static final String gstAmnt  = "gstAmnt";
    public static final String cessAmount  = "cessAmount";
    public static final String amount  = "amount";
    public static final String applied  = "applied";
    public static final String nomineeDetails = "nomineeDetails";
    /**
     * userNotFound, userNotExist, customerNotFound, customerNotExist and accountDoesntExist are
     * five distinct keys. They are not aliases of one another.
     */
    public static final String userNotFound  = "userNotFound";
    public static final String userNotExist  = "userNotExist";
    public static final String customerID  = "customerID";
    public static final String minAmountshouldbe  = "minAmountshouldbe";
    public static final String contactNumber  = "contactNumber";
    public static final String invalidMobNumber  = "invalidMobNumber";
    public static final String inSuchCasesOurSystemsContinue  = "inSuchCasesOurSystemsContinue";
    /**
     * paymentVerificationFailed, verificationFailed and paymentFailed are separate strings. Each
     * can carry its own text.
     */
    public static final String paymentVerificationFailed = "paymentVerificationFailed";
    public static final String oneYourPersonalInfoMayBeTransferred = "oneYourPersonalInfoMayBeTransferred";
    public static final String inGms = "inGms";
    public static final String balanceGrams = "balanceGrams";
    public static final String existingUsers = "existingUsers";
    public static final String didntgetanOTP = "didntgetanOTP";
    public static final String otpSendTo = "otpSendTo";
    public static final String anyOfTheInfoWeCollect = "anyOfTheInfoWeCollect";
    public static final String personalDetails = "personalDetails";
    public static final String orderNumber  = "orderNumber";
    public static final String payableAmount    = "payableAmount";
    public static final String passNotMatch  = "passNotMatch";
    public static final String ourCommitment  = "ourCommitment";
    public static final String thisPrivacyPolicyLaysDownthePolicies  = "thisPrivacyPolicyLaysDownthePolicies";
    public static final String ifYouChoosetoRedeeemYourGold  = "ifYouChoosetoRedeeemYourGold";
    public static final String thePersonalInfoPertainigToYour  = "thePersonalInfoPertainigToYour";
    public static final String weWillRetainYouPIForAsLongAs  = "weWillRetainYouPIForAsLongAs";
    public static final String orderStatus  = "orderStatus";
    public static final String customerCreated  = "customerCreated";
    public static final String theLiveRateAtWhichYouChooseToBuyWillBe = "theLiveRateAtWhichYouChooseToBuyWillBe";
    public static final String wouldYouLikeToUpdate = "wouldYouLikeToUpdate";
    /**
     * The spelled-out ordinal is part of both the field name and the value. The class has no
     * array, list or enum that orders these numbered entries. Class.getDeclaredFields returns
     * fields in no particular order, so declaration order cannot be relied on through reflection
     * either.
     */
    public static final String sevenTheCustomerShallBePermitted = "sevenTheCustomerShallBePermitted";
    public static final String eightToKeepYouInformed = "eightToKeepYouInformed";
    public static final String addedToCart  = "addedToCart";
    public static final String eightYouShallAlwaysVerifyAndInstallAuthentic = "eightYouShallAlwaysVerifyAndInstallAuthentic";
    public static final String nineCustomerShallbePermitted = "nineCustomerShallbePermitted";
    public static final String transactionFailedError = "transactionFailedError";
    public static final String totalGoldCrediitEarned = "totalGoldCrediitEarned";
    public static final String invalidBank = "invalidBank";
    public static final String fileRequired = "fileRequired";
    public static final String selectBankName = "selectBankName";
    public static final String selectBranch = "selectBranch";
    public static final String bankIdRequired = "bankIdRequired";
    public static final String bankNameRequired = "bankNameRequired";
    public static final String bankBranchRequired = "bankBranchRequired";
    /**
     * invalidEmailID and emailIdFormatIsIncorrect further down are unequal. "ID" and "Id" are
     * capitalised differently in the two names as well.
     */
    public static final String invalidEmailID="invalidEmailID";
    public static final String nineToCarryOutResearch = "nineToCarryOutResearch";
    public static final String coinsJewellery = "coinsJewellery";
    public static final String apply="apply";
    public static final String termsNConditionsC="termsNConditionsC";
    public static final String theGroupMuthootBlue = "theGroupMuthootBlue";
    /**
     * otpVerified, verified, documentVerified and bankVerifySuccess are four separate strings.
     */
    public static final String otpVerified  = "otpVerified";
    public static final String authFailed = "authFailed";
    public static final String redemptionInSwarnavarshamJewelleryAndCoins = "redemptionInSwarnavarshamJewelleryAndCoins";
    public static final String balancePayable="balancePayable";

    public static final String yourSalesProceedsShall="yourSalesProceedsShall";
    public static final String under="under";
    public static final String kycDetails="kycDetails";
    public static final String proceed="proceed";
    public static final String areyouampgemployee="areyouampgemployee";
    public static final String empCodeRequired="empCodeRequired";
    public static final String empcode="empcode";
    public static final String kycDocumentUpload="kycDocumentUpload";
    public static final String panCard ="panCard" ;
    public static final String panAttachment ="panAttachment";
    public static final String bankDetails = "bankDetails";
    public static final String enterPincode="enterPincode";
    public static final String sevenWhatAreTheAcceptableModesOfPayment="sevenWhatAreTheAcceptableModesOfPayment";
    public static final String updateFailed="updateFailed";
    public static final String uploadDocument="uploadDocument";
    public static final String pleaseSetThePassword="pleaseSetThePassword";
    public static final String incorrectCurrentPass="incorrectCurrentPass";
    public static final String completePayment="completePayment";
    public static final String successfullyDownloaded="successfullyDownloaded";
    public static final String sevenToSendPeriodicEmails="sevenToSendPeriodicEmails";
    public static final String temp="temp";
    public static final String sixYouShallNotRespondToAnyGeneric="sixYouShallNotRespondToAnyGeneric";
    public static final String errorFileUpload="errorFileUpload";
    public static final String noRecordFound="noRecordFound";
    public static final String companyname="companyname";
    public static final String weDonotSellTradeOrTransfer="weDonotSellTradeOrTransfer";
    public static final String thisPrivacyPLoicyShallbeAmeneded="thisPrivacyPLoicyShallbeAmeneded";
    public static final String thisPrivacyPolicyIsEffectivefrom="thisPrivacyPolicyIsEffectivefrom";
    public static final String fiveToProcessYourTransactinoEasily="fiveToProcessYourTransactinoEasily";
    public static final String oneToPersonalizeYourExp="oneToPersonalizeYourExp";
    public static final String inCAseIfYouWantToShareYourConern="inCAseIfYouWantToShareYourConern";
    public static final String oneYouShallAlwaysCheckIf="oneYouShallAlwaysCheckIf";
    public static final String downloadTheAdvanceReceiptHere="downloadTheAdvanceReceiptHere";
    public static final String pleaseSelectSellTransferType="pleaseSelectSellTransferType";
    public static final String amountshouldbeLess = "amountshouldbeLess";
    public static final String threeWeMayUsePIToRepsondToCourt = "threeWeMayUsePIToRepsondToCourt";
    public static final String fourWeMayShareThePIinOrder = "fourWeMayShareThePIinOrder";
    public static final String newCustomer = "newCustomer";
    /**
     * otpSent, otpSentSuccess, otpSentSuccessEmail and otpSentFailed share a prefix but are
     * distinct keys. equals compares the full string, so the prefix alone matches none of the
     * others.
     */
    public static final String otpSent = "otpSent";
    public static final String call = "call";
    public static final String faqs = "faqs";
    public static final String bankHistory = "bankHistory";
    public static final String orderTracking = "orderTracking";
    public static final String myOrders = "myOrders";
    /**
     * myAccount here and myACCOUNT further down differ only in letter case. They are therefore two
     * keys.
     */
    public static final String myAccount = "myAccount";
    public static final String search = "search";
    public static final String notePleaseInputYouPanCardNumber = "notePleaseInputYouPanCardNumber";
    public static final String fourWhatAreTheCurrentGSTRatesApplicableOnGold = "fourWhatAreTheCurrentGSTRatesApplicableOnGold";
    public static final String submit = "submit";
    public static final String deliverBy = "deliverBy";
    public static final String pincodeRequired = "pincodeRequired";
    /**
     * This value, invioceofThidTransaction and invoiceOfThisTransactionWillBeGenerated further
     * down are three different strings. Each keeps its spelling exactly as written.
     */
    public static final String inviceofThisTransactionWill="inviceofThisTransactionWill";
    public static final String orderTypeRequired = "orderTypeRequired";
    public static final String orderStartTimeRequired = "orderStartTimeRequired";
    /**
     * This field and the next two all hold "selectStateFirst", the same text as the field
     * selectStateFirst further down. All four refer to one interned String and compare equal.
     * Changing this literal moves only this field to a new key and leaves the other three sharing
     * the old one. None of these four can appear together as separate case labels in one switch.
     */
    public static final String selectYourState = "selectStateFirst";
    public static final String selectYourCity = "selectStateFirst";
    public static final String selectYourBranch = "selectStateFirst";
    /**
     * The value "theLateFounder" does not spell this field's name. A search of any text keyed by
     * field names will not find it under the identifier.
     */
    public static final String theLateMuthootNinan = "theLateFounder";
    public static final String customerIdRequired = "customerIdRequired";
    public static final String selectcompany = "selectcompany";
    public static final String myACCOUNT = "myACCOUNT";
    public static final String myBankDetails = "myBankDetails";
    public static final String sellRate = "sellRate";
    public static final String acceptTerms = "acceptTerms";
    public static final String cashInMuthootFincorpBranches = "cashInMuthootFincorpBranches";
    public static final String followingOptionsAreAcceptedModesofPayment = "followingOptionsAreAcceptedModesofPayment";
    public static final String upi = "upi";
    public static final String viewOrder = "viewOrder";
    public static final String myOrdersC = "myOrdersC";
    public static final String corporateGifitngMuthoot = "corporateGifitngMuthoot";
    public static final String viewCart = "viewCart";
    public static final String viewCartC = "viewCartC";
    public static final String shoppingbag = "shoppingbag";
    public static final String buys = "buys";
    public static final String sell = "sell";
    public static final String sells = "sells";
    public static final String transfer = "transfer";
    /**
     * selectBranchFirst, selectCityFirst and selectStateFirst are three distinct values. Only the
     * last is shared by the three select-your fields above.
     */
    public static final String selectBranchFirst = "selectBranchFirst";
    public static final String amountinRs = "amountinRs";
    public static final String statementSent = "statementSent";
    /**
     * transactionId here and transactionID further down differ only in the case of the final "D".
     * sipTransactionId is a third, longer key.
     */
    public static final String transactionId = "transactionId";
    public static final String jewellery = "jewellery";
    public static final String status = "status";
    public static final String type = "type";
    public static final String tenure = "tenure";
    public static final String custAndDocNameNotMatch = "custAndDocNameNotMatch";
    public static final String youDontHaveEnoughGrams = "youDontHaveEnoughGrams";
    public static final String passportFormat="passportFormat";
    public static final String electionIdFormat="electionIdFormat";
    public static final String aadharFormat="aadharFormat";
    public static final String orderIdRequired="orderIdRequired";
    /**
     * The value "lastTransaction" has a capital "T" that the field name lacks. The key is
     * therefore the capitalised form, and it is distinct from repeatLastTransaction on the next
     * line.
     */
    public static final String lasttransaction="lastTransaction";
    public static final String repeatLastTransaction="repeatLastTransaction";
    public static final String  productCatalog="productCatalog";
    public static final String muthootGoldPoint="muthootGoldPoint";
    public static final String total="total";
    public static final String selectYourCoinOrJewellery = "selectYourCoinOrJewellery";
    /**
     * "{{0}}" is not an identifier like the other values. It is the only value containing braces,
     * and it is five characters long. String.replace treats it as literal text. String.replaceAll
     * compiles its first argument as a regular expression, and a leading unescaped "{" makes
     * Pattern throw PatternSyntaxException.
     */
    public static final String valuereplace = "{{0}}";
    public static final String minimumAgeRequired18Andabove = "minimumAgeRequired18Andabove";
    public static final String languageRequired = "languageRequired";
    public static final String verifiedSuccessfullyRegistered = "verifiedSuccessfullyRegistered";
    public static final String nomineeRelationToCcustomer = "nomineeRelationToCcustomer";
    /**
     * The ten-digit rule exists only as key text. No digit count is checked in this class.
     */
    public static final String mobileNumbershouldbein10digitsonly = "mobileNumbershouldbein10digitsonly";
    public static final String enterEmail = "enterEmail";
    public static final String emailRequired = "emailRequired";
    /**
     * The nominee-versus-mobile rule is key text only. The comparison itself is not performed
     * here.
     */
    public static final String nomineeContactNumberAndMobileNumberCannotBeSame = "nomineeContactNumberAndMobileNumberCannotBeSame";
    public static final String emailIdFormatIsIncorrect = "emailIdFormatIsIncorrect";
    public static final String mobileAlreadyRegistered = "mobileAlreadyRegistered";
    public static final String customerName = "customerName";
    public static final String cmpNameAndEmpCodeReuired = "cmpNameAndEmpCodeReuired";
    public static final String cmpDoesntExist = "cmpDoesntExist";
    public static final String mobileUpdate = "mobileUpdate";
    public static final String emailUpdate = "emailUpdate";
    public static final String addNewBank="addNewBank";
    /**
     * This key only names the duplicate rule. This class keeps no record of existing bank details.
     */
    public static final String pleaseDontAddDuplicateBankDetails = "pleaseDontAddDuplicateBankDetails";
    public static final String enterBankName = "enterBankName";
    public static final String enterBankBranch = "enterBankBranch";
    public static final String ifscCodeRequired = "ifscCodeRequired";
    public static final String selectActiveBankAccount = "selectActiveBankAccount";
    public static final String invalidIdentityType = "invalidIdentityType";
    public static final String totalPayable = "totalPayable";
    public static final String customerNotFound = "customerNotFound";
    public static final String enterEmailID = "enterEmailID";
    public static final String debitCreditCard = "debitCreditCard";
    public static final String startingPaymentDate = "startingPaymentDate";
    public static final String endingPaymentDate = "endingPaymentDate";
    public static final String netbanking = "netbanking";
    /**
     * minAmountRsone, minAmountRs1000, minAmountshouldbe and minAmountForSipShouldBe are four
     * distinct keys. None of them holds an amount that code could compare against.
     */
    public static final String minAmountRsone = "minAmountRsone";
    public static final String pleaseSelectFromAndToDate = "pleaseSelectFromAndToDate";
    public static final String genderRequired = "genderRequired";
    public static final String dlExpired = "dlExpired";
    public static final String dlCannotProcess = "dlCannotProcess";
    public static final String accountLockedForPanCardVerification = "accountLockedForPanCardVerification";
    public static final String goldBalance = "goldBalance";
    public static final String orderNotFound = "orderNotFound";
    public static final String productNotFound = "productNotFound";
    public static final String noFilterApplied = "noFilterApplied";
    public static final String bankDataNotFound = "bankDataNotFound";
    public static final String name = "name";
    public static final String date="date";
    public static final String srNo="srNo";
    public static final String openAnAccount="openAnAccount";
    public static final String cartNotFound="cartNotFound";
    public static final String updateAppVersion="updateAppVersion";
    public static final String sendOTP="sendOTP";
    public static final String viewAllFAQs="viewAllFAQs";
    public static final String deliveryAndMakingCharges="deliveryAndMakingCharges";
    public static final String preview="preview";
    public static final String verify="verify";
    public static final String makePayment="makePayment";
    public static final String pendingSip="pendingSip";
    public static final String paidSip="paidSip";
    public static final String createNewSip="createNewSip";
    public static final String totalPurchaseForthis="totalPurchaseForthis";
    public static final String registrationDate="registrationDate";
    public static final String chooseToSellbyWeight="chooseToSellbyWeight";
    public static final String customerNotExist="customerNotExist";
    public static final String totalGoldBalance="totalGoldBalance";
    public static final String lowConfidence="lowConfidence";
    public static final String deliverAtHome="deliverAtHome";
    public static final String deliverAtBranch="deliverAtBranch";
    public static final String shiptothisAddress="shiptothisAddress";
    public static final String orderDetails="orderDetails";
    public static final String tempManual="tempManual";
    /**
     * The five upload-document keys starting here are distinct strings. The Mandat and Optional
     * suffixes belong to the value and must be matched exactly.
     */
    public static final String uploadFrontMandat="uploadFrontMandat";
    public static final String uploadBackMandat="uploadBackMandat";
    public static final String uploadBackOptional="uploadBackOptional";
    public static final String uploadFrontDocument="uploadFrontDocument";
    public static final String uploadBackDocument="uploadBackDocument";
    public static final String noThereIsNoTransaction="noThereIsNoTransaction";
    public static final String verified="verified";
    public static final String insufficientGold="insufficientGold";
    public static final String pleaseSelectPaymentOption="pleaseSelectPaymentOption";
    public static final String amountToBePaid="amountToBePaid";
    public static final String pleaseUploadAadhaarImage="pleaseUploadAadhaarImage";
    public static final String scopeOfService="scopeOfService";
    public static final String nonInvoiceBalance="nonInvoiceBalance";
    /**
     * pleaseConnecttoInternet and pleaseCheckYourInternetConnectivity on the next line are two
     * separate keys. Neither stands in for the other.
     */
    public static final String pleaseConnecttoInternet="pleaseConnecttoInternet";
    public static final String pleaseCheckYourInternetConnectivity="pleaseCheckYourInternetConnectivity";
    public static final String invalidFile="invalidFile";
    public static final String deliveredAtBranch="deliveredAtBranch";
    public static final String orderPlaced="orderPlaced";
    public static final String fiveTheCustomerIsEntitledToPurchase="fiveTheCustomerIsEntitledToPurchase";
    public static final String fiveYouShallEnsureToDisableCookiesBefore="fiveYouShallEnsureToDisableCookiesBefore";
    public static final String paymentDetails="paymentDetails";
    public static final String yourAllocatedGoldIsSafelyStoredInHighSecurity="yourAllocatedGoldIsSafelyStoredInHighSecurity";
    /**
     * The four-decimal rule is key text only. This class performs no rounding or scale check.
     */
    public static final String enterGoldInFourDecimals="enterGoldInFourDecimals";
    public static final String verificationFailed="verificationFailed";
    public static final String uploadValidFileFormat="uploadValidFileFormat";
    public static final String benefitOfPriceAveraging="benefitOfPriceAveraging";
    public static final String forSwarnaVarshamCoinsThere="forSwarnaVarshamCoinsThere";
    public static final String swarnaVarsham="swarnaVarsham";
    public static final String swethvasrhsamFirstofItsKind="swethvasrhsamFirstofItsKind";
    public static final String fiveHowLongIsTheLiveGoldPriceValidForCompletingtheTransaction="fiveHowLongIsTheLiveGoldPriceValidForCompletingtheTransaction";
    public static final String twoAtWhatRatesCanIBuyGoldUnderMuthooteSwarnaScheme="twoAtWhatRatesCanIBuyGoldUnderMuthooteSwarnaScheme";
    public static final String twoTheVendorSuplyingTheGoldInBullion="twoTheVendorSuplyingTheGoldInBullion";
    public static final String fiveweMayShareThePI="fiveweMayShareThePI";
    public static final String fourTheCustomerShallbeRquireto="fourTheCustomerShallbeRquireto";
    public static final String sixToAdministerAContest="sixToAdministerAContest";
    public static final String eightWhenTheGoldOwnedByCustomerIsSoldBack="eightWhenTheGoldOwnedByCustomerIsSoldBack";
    public static final String theCompanyFlagship="theCompanyFlagship";
    public static final String thirtyFourWhatIsTheDifferencebetween="thirtyFourWhatIsTheDifferencebetween";
    public static final String thirtyFiveCanIcheckThe="thirtyFiveCanIcheckThe";
    public static final String secondaryAddress="secondaryAddress";
    public static final String permanentAddress="permanentAddress";
    public static final String goToMyOrders="goToMyOrders";
    public static final String tripleNineFinenessAlsoKnownAs24KaratPurity="tripleNineFinenessAlsoKnownAs24KaratPurity";
    public static final String thirtyNineWillIGetaGuarantee="thirtyNineWillIGetaGuarantee";
    public static final String theGuaranteeCertificateIssued="theGuaranteeCertificateIssued";
    public static final String eightWhatToDoAsIamNOtGettingOnMyNumber="eightWhatToDoAsIamNOtGettingOnMyNumber";
    public static final String muthootEximPvtLtdMumbai="muthootEximPvtLtdMumbai";
    public static final String twentyNineWhereShouldIComplain="twentyNineWhereShouldIComplain";
    public static final String aboutUsF="aboutUsF";
    public static final String funtioningOutofaSingleOffice="funtioningOutofaSingleOffice";
    public static final String currentlyMutthotPappachan="currentlyMutthotPappachan";
    public static final String swarnvasrhamAuniqueProduct="swarnvasrhamAuniqueProduct";
    public static final String orderConfirmed="orderConfirmed";
    public static final String orderSummary="orderSummary";
    public static final String whilePlacingYourRedemptionRequest="whilePlacingYourRedemptionRequest";
    public static final String thankYou="thankYou";
    public static final String cityorTown="cityorTown";
    public static final String rejectSalePopUpMsg="rejectSalePopUpMsg";
    public static final String productsWhichAreAvailableUner="productsWhichAreAvailableUner";
    public static final String oneWhatisThePurityOfGoldUnderMuthooteSwarnaScheme="oneWhatisThePurityOfGoldUnderMuthooteSwarnaScheme";
    public static final String explorearoundtoadditemsinyour="explorearoundtoadditemsinyour";
    public static final String whoopsNothinginhere="whoopsNothinginhere";
    public static final String theDocumentAndRelatedGraphicsPublished="theDocumentAndRelatedGraphicsPublished";
    public static final String downloadPDF="downloadPDF";
    public static final String searchByProducrNameorSkuCode="searchByProducrNameorSkuCode";
    public static final String paymentMethod="paymentMethod";
    public static final String skuCode="skuCode";
    public static final String imageSizeShouldbe="imageSizeShouldbe";
    public static final String kycRequired="kycRequired";
    public static final String theCurrentGSTRatesApplicableOnGoldPurchase="theCurrentGSTRatesApplicableOnGoldPurchase";
    /**
     * chanceLeftForBankDetail, youAreLeftWithOnlyChance and ocrLeftWithChance carry no attempt
     * count. Any number shown alongside them has to be supplied separately.
     */
    public static final String chanceLeftForBankDetail="chanceLeftForBankDetail";
    public static final String totalPaid="totalPaid";
    public static final String fortyOneIsmyAllocatedGold="fortyOneIsmyAllocatedGold";
    public static final String yesYouyAllocatedGoldIsInsured="yesYouyAllocatedGoldIsInsured";
    public static final String bankDetailsSuccessfullyRemoved="bankDetailsSuccessfullyRemoved";
    public static final String productDescription="productDescription";
    public static final String totalPaidAmount = "totalPaidAmount";
    public static final String totalValueLimitError ="totalValueLimitError";
    public static final String idProofRequired="idProofRequired";
    public static final String selectIDProof="selectIDProof";
    /**
     * incorrectLoginDetails, invalidUser, wrongCred and invalidPassword are four distinct keys.
     */
    public static final String incorrectLoginDetails="incorrectLoginDetails";
    public static final String invalidUser="invalidUser";
    public static final String threeAreTheRatesShownInclusiveOfTtaxes="threeAreTheRatesShownInclusiveOfTtaxes";
    public static final String theGoldRatesDisplayedAreExcludingGST="theGoldRatesDisplayedAreExcludingGST";
    public static final String enterPanCardNumber="enterPanCardNumber";
    public static final String buyAndSellPricesAreQuoted="buyAndSellPricesAreQuoted";
    public static final String wehaveTheGoldRatesdisplayedbothwithAndWithouttheGSTrates="wehaveTheGoldRatesdisplayedbothwithAndWithouttheGSTrates";
    public static final String sevenYouShallCheckPrivacyPolicy="sevenYouShallCheckPrivacyPolicy";
    public static final String thirteenWhenWilltheGoldBeCredited="thirteenWhenWilltheGoldBeCredited";
    public static final String thirteenTheCustomerUnderstand="thirteenTheCustomerUnderstand";
    public static final String fifteenCanICancelMytransaction="fifteenCanICancelMytransaction";
    public static final String sixteenTheCompany="sixteenTheCompany";
    public static final String seventeenAnyChangesMade="seventeenAnyChangesMade";
    public static final String eighteenUponIts="eighteenUponIts";
    public static final String tenTheGoldBalanceInTheAccount="tenTheGoldBalanceInTheAccount";
    public static final String muthootPappachanGrouphasGrown="muthootPappachanGrouphasGrown";
    public static final String notLoginUser="notLoginUser";
    public static final String sellGold="sellGold";
    /**
     * passwordUpdateSuccess, newPasswordSavedSuccessfully and newPasswordUpdatedSuccess are three
     * separate strings.
     */
    public static final String passwordUpdateSuccess="passwordUpdateSuccess";
    public static final String productType="productType";
    public static final String kindlyShareYourPanCArd="kindlyShareYourPanCArd";
    public static final String youAreLeftWithOnlyChance="youAreLeftWithOnlyChance";
    public static final String alreadyHaveAnAccount="alreadyHaveAnAccount";
    /**
     * logIn, login and signIn further down are three keys. logIn and login differ only by the case
     * of one letter.
     */
    public static final String logIn="logIn";
    public static final String thirtyWhatShouldIdoIfTheTemper="thirtyWhatShouldIdoIfTheTemper";
    public static final String thirtyOneWhatIfMyPaymentTransactionFailed="thirtyOneWhatIfMyPaymentTransactionFailed";
    public static final String orderFailed="orderFailed";
    public static final String ourCustodianSequel="ourCustodianSequel";
    public static final String yourAccounthasBeenBlocked="yourAccounthasBeenBlocked";
    public static final String goldFunds="goldFunds";
    public static final String sixteenWhereisMyAllocatedGoldStored="sixteenWhereisMyAllocatedGoldStored";
    /**
     * otpExpired, invalidOtp, otpRequired and otpNUmberShould are separate keys. otpNUmberShould
     * keeps its capital "U" in the value.
     */
    public static final String otpExpired="otpExpired";
    public static final String verifyOTPNumber="verifyOTPNumber";
    public static final String viewAccount="viewAccount";
    public static final String youAgreeThatEximAndOrMPG="youAgreeThatEximAndOrMPG";
    public static final String youCanWriteToUsAt="youCanWriteToUsAt";
    public static final String muthootEximPvtLtdMuthootTower="muthootEximPvtLtdMuthootTower";
    public static final String invalidOtp="invalidOtp";
    public static final String invalidInput="invalidInput";
    public static final String noPreviewImage="noPreviewImage";
    public static final String earnGoldCreditOnFirstCompleteTransaction="earnGoldCreditOnFirstCompleteTransaction";
    public static final String shareYourReferralLinks="shareYourReferralLinks";
    public static final String inviteYourFreinds="inviteYourFreinds";
    public static final String packageYetToArrived="packageYetToArrived";
    public static final String yourOrderIsGettingShipped="yourOrderIsGettingShipped";
    public static final String retentionofPersonalInformation="retentionofPersonalInformation";
    public static final String allGoldUsed="allGoldUsed";
    public static final String iiThroughAnyElectronic="iiThroughAnyElectronic";
    public static final String mm="mm";
    public static final String threePaymentInformation="threePaymentInformation";
    public static final String selectTenurePeriod="selectTenurePeriod";
    public static final String howItWORKS="howItWORKS";
    public static final String muthootTakesItName="muthootTakesItName";
    public static final String yourOrderIsReadyforShipping="yourOrderIsReadyforShipping";
    public static final String enterNewPIN="enterNewPIN";
    public static final String enterPromoCode="enterPromoCode";
    public static final String documentVerified="documentVerified";
    public static final String transactionID="transactionID";
    public static final String sipPayment="sipPayment";
    public static final String backtoHome="backtoHome";
    public static final String emailNotExist="emailNotExist";
    public static final String mobileNumber="mobileNumber";
    public static final String transactionDetails="transactionDetails";
    public static final String oneBillingInformation="oneBillingInformation";
    public static final String redemption="redemption";
    public static final String noFixedAmountOfInvestment="noFixedAmountOfInvestment";
    public static final String fifteenTheJewelleryCoinShall="fifteenTheJewelleryCoinShall";
    public static final String selectPaymentChannel="selectPaymentChannel";
    public static final String threeToImproveYourExp="threeToImproveYourExp";
    public static final String youCanCheckYourReturnsInYoiurGold="youCanCheckYourReturnsInYoiurGold";
    public static final String accountDetailsSuccessfullyUpdated="accountDetailsSuccessfullyUpdated";
    public static final String youCanPurchaseGoldAtLiveGoldRates="youCanPurchaseGoldAtLiveGoldRates";
    public static final String tenOtherUsagesThatYouMay="tenOtherUsagesThatYouMay";
    public static final String theTATForRecievingTheGoldJewellery="theTATForRecievingTheGoldJewellery";
    public static final String alternatemobNumber="alternatemobNumber";
    public static final String thirtyTwoWhatIfTheEnteredBankAccount="thirtyTwoWhatIfTheEnteredBankAccount";
    /**
     * This group and ocrFailed hold six distinct keys, one per OCR outcome name. Each is matched
     * by exact text.
     */
    public static final String ocrDiffDocument="ocrDiffDocument";
    public static final String ocrWrongImageFormat="ocrWrongImageFormat";
    public static final String ocrBadImageQuality="ocrBadImageQuality";
    public static final String ocrMissingMandotoryField="ocrMissingMandotoryField";
    public static final String ocrSomethingWentWrong="ocrSomethingWentWrong";
    public static final String ocrFailed="ocrFailed";
    public static final String monthlyAmount="monthlyAmount";
    /**
     * sipTnCOne through sipTnCEighteen are 18 numbered fields, and the six that follow carry
     * descriptive suffixes, 24 fields in all. They are separate constants with no array or enum
     * behind them. Code that presents them in sequence must name each field, and adding a
     * nineteenth means declaring a new field and adding it wherever the others are listed.
     */
    public static final String sipTnCOne="sipTnCOne";
    public static final String sipTnCTwo="sipTnCTwo";
    public static final String sipTnCThree="sipTnCThree";
    public static final String sipTnCFour="sipTnCFour";
    public static final String sipTnCFive="sipTnCFive";
    public static final String sipTnCSix="sipTnCSix";
    public static final String sipTnCSeven="sipTnCSeven";
    public static final String sipTnCEight="sipTnCEight";
    public static final String sipTnCNine="sipTnCNine";
    public static final String sipTnCTen="sipTnCTen";
    public static final String sipTnCEleven="sipTnCEleven";
    public static final String sipTnCTwelve="sipTnCTwelve";
    public static final String sipTnCThirteen="sipTnCThirteen";
    public static final String sipTnCFourteen="sipTnCFourteen";
    public static final String sipTnCFifteen="sipTnCFifteen";
    public static final String sipTnCSixteen="sipTnCSixteen";
    public static final String sipTnCSeventeen="sipTnCSeventeen";
    public static final String sipTnCEighteen="sipTnCEighteen";
    public static final String sipTnCeMandate="sipTnCeMandate";
    public static final String sipTnCeMandateRate="sipTnCeMandateRate";
    public static final String sipTnCgstDebit="sipTnCgstDebit";
    public static final String sipTnCgstCredit="sipTnCgstCredit";
    public static final String sipTnCsiOnDebitCards="sipTnCsiOnDebitCards";
    public static final String sipTnCsiOnCreditCards="sipTnCsiOnCreditCards";
    public static final String qty="qty";
    public static final String paymentFailed="paymentFailed";
    public static final String nofixedtenure="nofixedtenure";
    public static final String yourInfoWhetherPublicorPrivate="yourInfoWhetherPublicorPrivate";
    public static final String youMayChoosetoRedeemYOurGold="youMayChoosetoRedeemYOurGold";
    public static final String thihrtySevenWhatIsTheRoleOfAnInde="thihrtySevenWhatIsTheRoleOfAnInde";
    public static final String accountDoesntExist="accountDoesntExist";
    public static final String trueToThisAdage="trueToThisAdage";
    public static final String nomineeDOB="nomineeDOB";
    public static final String nomineeRelation="nomineeRelation";
    public static final String nomineecontactNumber="nomineecontactNumber";
    public static final String accountNumberDifferent="accountNumberDifferent";
    /**
     * preferredLanguage, selectLanguage, language, languageRequired and invalidLanguage are five
     * distinct keys. They are separate from the lowercase PREFERENCE_ values further down.
     */
    public static final String preferredLanguage="preferredLanguage";
    public static final String accBlockedMsg="accBlockedMsg";
    public static final String selectNominee="selectNominee";
    public static final String nomineeNameRequired="nomineeNameRequired";
    public static final String selectRelation="selectRelation";
    public static final String nomineeRelationRequired="nomineeRelationRequired";
    public static final String shippingAddress="shippingAddress";
    public static final String yourOrderhasBeenShipped="yourOrderhasBeenShipped";
    public static final String clickOnBelowLinkIfHaveAny="clickOnBelowLinkIfHaveAny";
    /**
     * accSaleBlockedMsg, accBlockedMsg, accounBlockAttempMsg and accountBlockedforSaleTransaction
     * are four different strings. Each is spelled exactly as it appears in its field.
     */
    public static final String accSaleBlockedMsg="accSaleBlockedMsg";
    public static final String cityRequied="cityRequied";
    public static final String bankName="bankName";
    public static final String bankBranch="bankBranch";
    public static final String logOutFromAllDevices="logOutFromAllDevices";
    public static final String discountPromoCode="discountPromoCode";
    public static final String enterGRAMSofGOLD="enterGRAMSofGOLD";
    public static final String overTheYears="overTheYears";
    public static final String idealTimeout="idealTimeout";
    public static final String transactionTime="transactionTime";
    public static final String deliveryDetails="deliveryDetails";
    public static final String purityOfGold="purityOfGold";
    public static final String paymentDate="paymentDate";
    public static final String youNeddToHaveMingmGold="youNeddToHaveMingmGold";
    public static final String weightingms="weightingms";
    public static final String stateRequired="stateRequired";
    public static final String actingAsTrustee="actingAsTrustee";
    public static final String acHolderName="acHolderName";
    public static final String shippingAddressSameAsBillingAdd="shippingAddressSameAsBillingAdd";
    public static final String billingAddress="billingAddress";
    public static final String goldRateNotFound="goldRateNotFound";
    public static final String creditEarned="creditEarned";
    public static final String totalPayment="totalPayment";
    public static final String sendStatement="sendStatement";
    public static final String orderDate="orderDate";
    public static final String referral="referral";
    public static final String ongoingAccountLifetimeValidityOfAccount="ongoingAccountLifetimeValidityOfAccount";
    public static final String yesYouMayChecktheStatus="yesYouMayChecktheStatus";
    public static final String anyValueIsAccepted="anyValueIsAccepted";
    public static final String idNumber="idNumber";
    public static final String accounBlockAttempMsg="accounBlockAttempMsg";
    public static final String iAuthorizeMuthootEximPvtLtd="iAuthorizeMuthootEximPvtLtd";

    public static final String purchase="purchase";
    public static final String nameNotMatch="nameNotMatch";

    public static final String processingErrorMsg="processingErrorMsg";
    public static final String actualWeightInGms="actualWeightInGms";

    public static final String bankVerifySuccess="bankVerifySuccess";
    public static final String youCanViewYourGoldBalance="youCanViewYourGoldBalance";

    /**
     * From here to the end of the class, fields are sorted by name in case-sensitive character
     * order. Uppercase letters sort before lowercase, so the capitalised and PREFERENCE_ names
     * come first. Placing a new field at its sorted position keeps that order and makes a repeated
     * name or value easier to spot. ConfirmNewPassRequired is distinct from enterConfirmPassword.
     */
    public static final String ConfirmNewPassRequired = "ConfirmNewPassRequired";
    /**
     * The name and the value both begin with an uppercase "C". A lowercase-initial key would be a
     * different string.
     */
    public static final String CustomerNotAllowedtoSellAndRedeem = "CustomerNotAllowedtoSellAndRedeem";
    /**
     * "Invalid Date" is the only value in the class that contains a space, and it is written as
     * plain words rather than in camel-case key form. It differs from the field name, which uses
     * an underscore.
     */
    public static final String Invalid_Date = "Invalid Date";
    /**
     * The PREFERENCE_ values are lowercase and drop the prefix. The fields ending in LANGUAGE,
     * LANGUAGECODE, LANGUAGENAME and _LANGUAGEID hold four distinct strings. The underscore in
     * PREFERENCE_CURRENT_LANGUAGEID is not in its value "currentlanguageid".
     */
    public static final String PREFERENCE_CURRENTLANGUAGE = "currentlanguage";
    public static final String PREFERENCE_CURRENTLANGUAGECODE = "currentlanguagecode";
    public static final String PREFERENCE_CURRENTLANGUAGENAME = "currentlanguagename";
    public static final String PREFERENCE_CURRENT_LANGUAGEID = "currentlanguageid";
    /**
     * "defaultlanguage" is a key-style value. The two _VALUE fields that follow hold data: a
     * capitalised word "English" and a two-letter lowercase code "en". Their names pair them as a
     * display name and a code.
     */
    public static final String PREFERENCE_DEFAULTLANGUAGE = "defaultlanguage";
    public static final String PREFERENCE_DEFAULTLANGUAGECODENAME_VALUE = "English";
    public static final String PREFERENCE_DEFAULTLANGUAGECODE_VALUE = "en";
    public static final String PREFERENCE_LANGUAGECODE = "languagecode";
    /**
     * The value is exactly "languagefirstime". It is not the lowercased field name, which would be
     * "languagefirsttime", so a key retyped from the identifier yields a different string.
     */
    public static final String PREFERENCE_LANGUAGEFIRSTTIME = "languagefirstime";
    /**
     * acNumber, accNumRequired, bankAccountNumber, enterACNumber and confirmACNumber are five
     * separate keys. acNumber sorts ahead of the acc entries because "N" precedes "c" in character
     * order.
     */
    public static final String acNumber = "acNumber";
    public static final String accHolderNameRequired = "accHolderNameRequired";
    public static final String accNameCustNameNotMatch = "accNameCustNameNotMatch";
    public static final String accNoExist = "accNoExist";
    public static final String accNumRequired = "accNumRequired";
    public static final String accountBlockedforSaleTransaction = "accountBlockedforSaleTransaction";
    public static final String accountDeactivatedSuccess = "accountDeactivatedSuccess";
    public static final String acknowledgmentoftheUser = "acknowledgmentoftheUser";
    public static final String actions = "actions";
    public static final String activityTemporarilyDeactivated = "activityTemporarilyDeactivated";
    public static final String addToCart = "addToCart";
    public static final String afterEswaraDiscountPromoCode = "afterEswaraDiscountPromoCode";
    public static final String amountExceedTheLimit = "amountExceedTheLimit";
    public static final String areYouSureYouWantToRemoveBankDetails = "areYouSureYouWantToRemoveBankDetails";
    public static final String attach = "attach";
    public static final String augmontGoldtechPvtLtdandTheirRespectivePublishers = "augmontGoldtechPvtLtdandTheirRespectivePublishers";
    /**
     * autoFilledAddress and autofilledpincode on the next line differ in the case of "F" as well
     * as in wording. Each value keeps its own casing.
     */
    public static final String autoFilledAddress = "autoFilledAddress";
    public static final String autofilledpincode = "autofilledpincode";
    public static final String back = "back";
    public static final String backToMyOrders = "backToMyOrders";
    public static final String bankAccountDetails = "bankAccountDetails";
    public static final String bankNotFound = "bankNotFound";
    public static final String branchIdRequired = "branchIdRequired";
    public static final String branchNotFound = "branchNotFound";
    public static final String buYGoldC = "buYGoldC";
    public static final String buy = "buy";
    public static final String buyRate = "buyRate";
    public static final String cartUpdateFailed = "cartUpdateFailed";
    public static final String coin = "coin";
    public static final String coinJewellery = "coinJewellery";
    public static final String coinsJewelleryC = "coinsJewelleryC";
    public static final String collectItFrom = "collectItFrom";
    public static final String collectionOfPersonalInformation = "collectionOfPersonalInformation";
    public static final String continueShopping = "continueShopping";
    public static final String copyRight = "copyRight";
    public static final String delivertocustomer = "delivertocustomer";
    public static final String dobRequired = "dobRequired";
    public static final String donthaveanAccount = "donthaveanAccount";
    public static final String downloadPDFTODownlaodTheFiles = "downloadPDFTODownlaodTheFiles";
    public static final String downloadthePurchaseReciepthere = "downloadthePurchaseReciepthere";
    public static final String eMailcolon = "eMailcolon";
    public static final String eSwanaMailId = "eSwanaMailId";
    public static final String eSwarnaDiscount = "eSwarnaDiscount";
    public static final String eSwarnaNumber = "eSwarnaNumber";
    public static final String easyAccessViaAppWebsite = "easyAccessViaAppWebsite";
    public static final String eighteenHowAmIAssuredThat = "eighteenHowAmIAssuredThat";
    public static final String elevenTheCustomerAcknowledges = "elevenTheCustomerAcknowledges";
    public static final String elevenWhereCanIViewMyGold = "elevenWhereCanIViewMyGold";
    public static final String enterConfirmPassword = "enterConfirmPassword";
    public static final String enterIDNumber = "enterIDNumber";
    public static final String enterKyc = "enterKyc";
    public static final String enterName = "enterName";
    public static final String enterNomineeContactNumber = "enterNomineeContactNumber";
    /**
     * enterOTP and enterOtp on the next line differ only in letter case. They are two distinct
     * keys.
     */
    public static final String enterOTP = "enterOTP";
    public static final String enterOtp = "enterOtp";
    /**
     * This value and the next differ in wording ("Fig" and "Excluded" versus "Figure" and
     * "Included"). They are unrelated strings under equals.
     */
    public static final String enterValueInRoundFigGstExcluded = "enterValueInRoundFigGstExcluded";
    public static final String enterValueInRoundFigureGstIncluded = "enterValueInRoundFigureGstIncluded";
    public static final String enterempcode = "enterempcode";
    public static final String eswarnaDiscountPercent = "eswarnaDiscountPercent";
    public static final String failedSip = "failedSip";
    public static final String finalAmount = "finalAmount";
    public static final String flexibilityInPayments = "flexibilityInPayments";
    public static final String followUs = "followUs";
    public static final String forteenAllTheApplicable = "forteenAllTheApplicable";
    public static final String forteenWhereCanIFindMy = "forteenWhereCanIFindMy";
    public static final String fortyIfImakeGains = "fortyIfImakeGains";
    public static final String fourToImproveCustomerService = "fourToImproveCustomerService";
    public static final String fourYouShallNotAccessDarknet = "fourYouShallNotAccessDarknet";
    public static final String fromDate = "fromDate";
    public static final String fullName = "fullName";
    public static final String getStatement = "getStatement";
    public static final String gm = "gm";
    public static final String gms = "gms";
    public static final String gold = "gold";
    public static final String gram = "gram";
    public static final String gramAdded = "gramAdded";
    public static final String gramDeducted = "gramDeducted";
    public static final String gstAmount = "gstAmount";
    public static final String gstNotIncluded = "gstNotIncluded";
    public static final String gstPercent = "gstPercent";
    public static final String helpC = "helpC";
    public static final String highLiquidity = "highLiquidity";
    public static final String home = "home";
    public static final String iAgreeToThe = "iAgreeToThe";
    public static final String iAnyPhsicalMeans = "iAnyPhsicalMeans";
    public static final String idProofImageRequired = "idProofImageRequired";
    public static final String identityProof = "identityProof";
    public static final String identityTypeRequired = "identityTypeRequired";
    public static final String ifWhileAcceptingDelivery = "ifWhileAcceptingDelivery";
    /**
     * insufficientGoldBal, insufficientGold and youDontHaveEnoughGrams are three separate keys.
     * This class stores no balance or threshold.
     */
    public static final String insufficientGoldBal = "insufficientGoldBal";
    public static final String invalidAlternateContactNum = "invalidAlternateContactNum";
    public static final String invalidIdProof = "invalidIdProof";
    public static final String invalidLanguage = "invalidLanguage";
    public static final String invalidNumberOrCombinationOfInputs = "invalidNumberOrCombinationOfInputs";
    public static final String invalidOrderId = "invalidOrderId";
    public static final String invalidOrderType = "invalidOrderType";
    public static final String invalidPassword = "invalidPassword";
    public static final String investment = "investment";
    public static final String investmentC = "investmentC";
    public static final String invioceofThidTransaction = "invioceofThidTransaction";
    public static final String invoice = "invoice";
    public static final String invoiceNo = "invoiceNo";
    public static final String invoiceNumber = "invoiceNumber";
    public static final String invoiceOfThisTransactionWillBeGenerated = "invoiceOfThisTransactionWillBeGenerated";
    public static final String kycNotMatch = "kycNotMatch";
    public static final String login = "login";
    public static final String loginSuccess = "loginSuccess";
    public static final String makingChargesIncludeMakingPackingHallmarkingCharges = "makingChargesIncludeMakingPackingHallmarkingCharges";
    public static final String makingLogisticCharges = "makingLogisticCharges";
    public static final String makingLogisticChargesRs = "makingLogisticChargesRs";
    public static final String message = "message";
    public static final String minAmountForSipShouldBe = "minAmountForSipShouldBe";
    /**
     * The digits are part of the key text itself. No numeric constant is declared here for code to
     * compare with.
     */
    public static final String minAmountRs1000 = "minAmountRs1000";
    public static final String mobileMuthootGoldPoint = "mobileMuthootGoldPoint";
    public static final String monthlyPlan = "monthlyPlan";
    public static final String muthootDGEarring = "muthootDGEarring";
    public static final String muthootExim = "muthootExim";
    public static final String muthootEximPrivateLtdErnakulum = "muthootEximPrivateLtdErnakulum";
    public static final String muthootEximThePreciousMeta = "muthootEximThePreciousMeta";
    public static final String muthootpappachanGrouphasEstablished = "muthootpappachanGrouphasEstablished";
    public static final String myBankDetailsC = "myBankDetailsC";
    public static final String nameOfTheCustomer = "nameOfTheCustomer";
    public static final String nameRequired = "nameRequired";
    public static final String newAccountOpening = "newAccountOpening";
    public static final String newBankDetailsAddedSuccess = "newBankDetailsAddedSuccess";
    public static final String newCustomerAddedSuccessfully = "newCustomerAddedSuccessfully";
    public static final String newPasswordSavedSuccessfully = "newPasswordSavedSuccessfully";
    public static final String newPasswordUpdatedSuccess = "newPasswordUpdatedSuccess";
    public static final String next = "next";
    public static final String nineHowOftenTheGoldRateChanges = "nineHowOftenTheGoldRateChanges";
    public static final String nineYouShallNotToAccessAnyUnidentified = "nineYouShallNotToAccessAnyUnidentified";
    public static final String nineteenCanISellMyGoldImmediste = "nineteenCanISellMyGoldImmediste";
    public static final String nineteenTheseTermsShallbe = "nineteenTheseTermsShallbe";
    public static final String noDataFound = "noDataFound";
    public static final String noThereIsNoLImitSpecified = "noThereIsNoLImitSpecified";
    public static final String noYouCanSellYourGold = "noYouCanSellYourGold";
    public static final String noteAfterDeactivatingYourAcc = "noteAfterDeactivatingYourAcc";
    public static final String noteAfterDeactivatingYourAccountWill = "noteAfterDeactivatingYourAccountWill";
    public static final String noteOnceYouCancelSip = "noteOnceYouCancelSip";
    public static final String oneTheAccountCreatedFor = "oneTheAccountCreatedFor";
    /**
     * Both names here use the "opt" prefix, unlike the otp-prefixed fields. The email one has a
     * value equal to its name. The mobile one on the next line has the longer value
     * "optHasbeenSentOnYourRegisteresMobileNumber", which does not match its identifier.
     */
    public static final String optHasbeenSentOnYourRegisteresEmailID = "optHasbeenSentOnYourRegisteresEmailID";
    public static final String optHasbeenSentOnYourRegisteresMobile = "optHasbeenSentOnYourRegisteresMobileNumber";
    public static final String or = "or";
    public static final String orderAmountRazorPayAmountdiff = "orderAmountRazorPayAmountdiff";
    public static final String orderHasBeenShipped = "orderHasBeenShipped";
    public static final String orderProcessed = "orderProcessed";
    public static final String other = "other";
    public static final String otherDetails = "otherDetails";
    /**
     * otpHasBeenSentonYour and otpHasbeenSentOnYourRegistered differ in the case of "B" and "O"
     * and in length. They are separate keys from otpSendTo as well.
     */
    public static final String otpHasBeenSentonYour = "otpHasBeenSentonYour";
    public static final String otpHasbeenSentOnYourRegistered = "otpHasbeenSentOnYourRegistered";
    public static final String otpRequired = "otpRequired";
    public static final String otpSentSuccess = "otpSentSuccess";
    public static final String otpSentSuccessEmail = "otpSentSuccessEmail";
    public static final String packageInTransit = "packageInTransit";
    public static final String panCardAlreadyExist = "panCardAlreadyExist";
    public static final String panCardAlreadyVerified = "panCardAlreadyVerified";
    public static final String panCardInvalid = "panCardInvalid";
    public static final String panCardInvalidAccountlocked = "panCardInvalidAccountlocked";
    public static final String panCardRequired = "panCardRequired";
    public static final String panCardVerification = "panCardVerification";
    /**
     * The password-policy keys from here down contain no pattern, length bound or check. Each is
     * key text only.
     */
    public static final String passMustContainUpper = "passMustContainUpper";
    public static final String passwordLengthShouldbeFrom = "passwordLengthShouldbeFrom";
    public static final String passwordMustContain1UpperCase = "passwordMustContain1UpperCase";
    public static final String passwordPolicy = "passwordPolicy";
    public static final String passwordShouldnotContainConecNumbers = "passwordShouldnotContainConecNumbers";
    public static final String payByUsing = "payByUsing";
    public static final String payNow = "payNow";
    public static final String personalInfomeansAnyInfothatMayResult = "personalInfomeansAnyInfothatMayResult";
    public static final String personalInformation = "personalInformation";
    public static final String pleaseAdddProductsToCart = "pleaseAdddProductsToCart";
    public static final String pleaseEnterValidEmailIDCustID = "pleaseEnterValidEmailIDCustID";
    public static final String pleaseEnterValidEmailIDCustIDMobileNo = "pleaseEnterValidEmailIDCustIDMobileNo";
    public static final String poweredBy = "poweredBy";
    public static final String printOrder = "printOrder";
    public static final String privacyPolicy = "privacyPolicy";
    public static final String productName = "productName";
    public static final String protectionOfPersonalInformation = "protectionOfPersonalInformation";
    public static final String quantity = "quantity";
    public static final String quick = "quick";
    public static final String quickBuy = "quickBuy";
    public static final String razorPayRefund = "razorPayRefund";
    public static final String re = "re";
    public static final String readyToShip = "readyToShip";
    public static final String receiveYourFunds = "receiveYourFunds";
    public static final String recieveYourOTPWithin = "recieveYourOTPWithin";
    public static final String redeemAsCoin = "redeemAsCoin";
    public static final String redeemAsJewellery = "redeemAsJewellery";
    public static final String redeemJewelleryuptogm = "redeemJewelleryuptogm";
    public static final String referYourFreinds = "referYourFreinds";
    public static final String register = "register";
    /**
     * register, registers, registration and signUpRegister are four distinct strings.
     */
    public static final String registers = "registers";
    public static final String registration = "registration";
    public static final String remove = "remove";
    public static final String reorder = "reorder";
    public static final String requestAnotherOTP = "requestAnotherOTP";
    public static final String resendOTP = "resendOTP";
    public static final String roundOff = "roundOff";
    /**
     * sELLGold keeps its uppercase "ELL" in the value. It is therefore distinct from sellGold,
     * sell and sells.
     */
    public static final String sELLGold = "sELLGold";
    public static final String sale = "sale";
    public static final String saleBlockTillMsg = "saleBlockTillMsg";
    public static final String saleManualReviewPopUpMsg = "saleManualReviewPopUpMsg";
    public static final String saleMinLimitError = "saleMinLimitError";
    public static final String sameasbillingaddress = "sameasbillingaddress";
    public static final String sectionInCase = "sectionInCase";
    public static final String sectionPleaseGoToUpdateMyProfile = "sectionPleaseGoToUpdateMyProfile";
    public static final String selectAccountToCredit = "selectAccountToCredit";
    public static final String selectCityFirst = "selectCityFirst";
    public static final String selectLanguage = "selectLanguage";
    public static final String selectPaymentOption = "selectPaymentOption";
    public static final String selectStartPaymentDate = "selectStartPaymentDate";
    /**
     * This value is shared by the three select-your fields declared earlier. All four fields name
     * one interned String.
     */
    public static final String selectStateFirst = "selectStateFirst";
    public static final String selectedBranch = "selectedBranch";
    public static final String sensitivePDReferesToTheInfoOfAPerson = "sensitivePDReferesToTheInfoOfAPerson";
    public static final String sensitivePersonalData = "sensitivePersonalData";
    public static final String setPIN = "setPIN";
    public static final String seventeenIsThereAnyLimitInTermsOfPeriod = "seventeenIsThereAnyLimitInTermsOfPeriod";
    public static final String shipTo = "shipTo";
    public static final String shippingMethod = "shippingMethod";
    public static final String shippingToBranch = "shippingToBranch";
    public static final String signIn = "signIn";
    public static final String signOut = "signOut";
    public static final String signUpRegister = "signUpRegister";
    public static final String sip = "sip";
    public static final String sipBenefits = "sipBenefits";
    public static final String sipCancelledSuccess = "sipCancelledSuccess";
    public static final String sipCreateSuccess = "sipCreateSuccess";
    public static final String sipDetails = "sipDetails";
    public static final String sipId = "sipId";
    public static final String sipTransactionId = "sipTransactionId";
    public static final String sixForEveryConfirmedPaymentMade = "sixForEveryConfirmedPaymentMade";
    public static final String sixWhatAreTheBenefitsOfMuthooteSwarnaScheme = "sixWhatAreTheBenefitsOfMuthooteSwarnaScheme";
    public static final String size = "size";
    public static final String sovereignGoldBonds = "sovereignGoldBonds";
    public static final String specialCharacter = "specialCharacter";
    /**
     * continue is a reserved Java keyword and cannot be used as a field name, so this field
     * carries a prefix while its value stays "continue". str_exit on the next line uses the same
     * prefix even though exit is not reserved, and its value is "exit".
     */
    public static final String str_continue = "continue";
    public static final String str_exit = "exit";
    public static final String submitOTP = "submitOTP";
    public static final String tax = "tax";
    public static final String tenHowToUpdateAccountRelatedInformationLikeMobilenoAddressEtc = "tenHowToUpdateAccountRelatedInformationLikeMobilenoAddressEtc";
    public static final String tewntyAnyDispute = "tewntyAnyDispute";
    public static final String theAmountYouHaveInvestedinGoldIsExclusive = "theAmountYouHaveInvestedinGoldIsExclusive";
    public static final String theFamilyPartition = "theFamilyPartition";
    public static final String theGoldEquivalnetToTheValueOfYourMoney = "theGoldEquivalnetToTheValueOfYourMoney";
    public static final String theOrderCanBeViewedUnderMyOrders = "theOrderCanBeViewedUnderMyOrders";
    public static final String theStatementIsMailedOnYourRegisteredEmail = "theStatementIsMailedOnYourRegisteredEmail";
    public static final String theTaxImplicationIsSameAsThat = "theTaxImplicationIsSameAsThat";
    public static final String thereIsNoLimitInTerms = "thereIsNoLimitInTerms";
    public static final String thirtyEightWhatWillHappento = "thirtyEightWhatWillHappento";
    public static final String thirtySixWhatIsTheMinimumValueThat = "thirtySixWhatIsTheMinimumValueThat";
    public static final String thirtyThreeWhatIstheMinNUmber = "thirtyThreeWhatIstheMinNUmber";
    public static final String threeTheCompanyShallBeEntitled = "threeTheCompanyShallBeEntitled";
    public static final String threeYouShallAlwaysTypeTheInfo = "threeYouShallAlwaysTypeTheInfo";
    public static final String toDate = "toDate";
    public static final String trackingNumber = "trackingNumber";
    /**
     * transactionAlreadyCompleted, transactionInProcess, transactionInProcessLabel and
     * requestAlreadyInProcess are four separate keys. transactionInProcess and
     * transactionInProcessLabel differ only by the trailing "Label".
     */
    public static final String transactionAlreadyCompleted = "transactionAlreadyCompleted";
    public static final String transactionAmount = "transactionAmount";
    public static final String transactionDate = "transactionDate";
    public static final String transactionInProcess = "transactionInProcess";
    public static final String transactionInProcessLabel = "transactionInProcessLabel";
    public static final String trusteeCertificate = "trusteeCertificate";
    public static final String trusteeShallEnsureToReturn = "trusteeShallEnsureToReturn";
    public static final String twelveCustomerCanChoose = "twelveCustomerCanChoose";
    public static final String twelveHowCanIKnowTheReturnOnMyGoldSavings = "twelveHowCanIKnowTheReturnOnMyGoldSavings";
    public static final String twentyFiveAreThereAnyChargesIneedToPayOnRedemption = "twentyFiveAreThereAnyChargesIneedToPayOnRedemption";
    public static final String twentyFourWillIBeGetting24KJewelleryCoin = "twentyFourWillIBeGetting24KJewelleryCoin";
    public static final String twentyOneIhereby = "twentyOneIhereby";
    public static final String twentyOneIsThereAnyTransaction = "twentyOneIsThereAnyTransaction";
    public static final String twentySevenIsThereAnyOptionToGet = "twentySevenIsThereAnyOptionToGet";
    public static final String twentySixHowManyDaysWillItTake = "twentySixHowManyDaysWillItTake";
    public static final String twentyThreehowCanIRedeemTheGold = "twentyThreehowCanIRedeemTheGold";
    public static final String twentyTwoIsThereAnyLimitOnBuyingGold = "twentyTwoIsThereAnyLimitOnBuyingGold";
    public static final String twentyWhenCanIGetAmount = "twentyWhenCanIGetAmount";
    public static final String twentyeightWherewillIbeGettingTheDeliveryofTheroduct = "twentyeightWherewillIbeGettingTheDeliveryofTheroduct";
    public static final String twoShippingInformation = "twoShippingInformation";
    public static final String twoToVerifyYourIdentity = "twoToVerifyYourIdentity";
    public static final String twoWeMayShareThePIWithTheStatutory = "twoWeMayShareThePIWithTheStatutory";
    public static final String twoYouShallAvoidUsingThird = "twoYouShallAvoidUsingThird";
    public static final String update = "update";
    public static final String updateKyc = "updateKyc";
    public static final String updateProfile = "updateProfile";
    public static final String upload = "upload";
    public static final String valueGiftVoucher = "valueGiftVoucher";
    public static final String verifyAccountErrorMsg = "verifyAccountErrorMsg";
    public static final String verifyEmailID = "verifyEmailID";
    public static final String view = "view";
    public static final String viewDetails = "viewDetails";
    public static final String weEnsureTheAuthenticity = "weEnsureTheAuthenticity";
    public static final String weHaveConfirmedYourOrder = "weHaveConfirmedYourOrder";
    public static final String weHaveFixedSomeIssuesAndAdded = "weHaveFixedSomeIssuesAndAdded";
    public static final String weHavePreparedYourOrder = "weHavePreparedYourOrder";
    public static final String weHaveRecievedYourOrder = "weHaveRecievedYourOrder";
    public static final String weImplementAVarietyOfsecurityMeasuresToProtech = "weImplementAVarietyOfsecurityMeasuresToProtech";
    public static final String weightRequired = "weightRequired";
    public static final String youAcknowledgeThatYouAreCompletely = "youAcknowledgeThatYouAreCompletely";
    public static final String youCanCancelTheTransactionBefore = "youCanCancelTheTransactionBefore";
    public static final String youCanReachOutToUs = "youCanReachOutToUs";
    public static final String youCanViewTheSameUnder = "youCanViewTheSameUnder";
    public static final String youCanViewtheInvoice = "youCanViewtheInvoice";
    public static final String yourOrderIsDelivered = "yourOrderIsDelivered";
    public static final String yourOrderIsDeliveredAtBranch = "yourOrderIsDeliveredAtBranch";
    public static final String yourReferralCode = "yourReferralCode";
    public static final String zeroStorageHassles = "zeroStorageHassles";
    /**
     * zipCode completes the sorted run and is a third postal-code key, distinct from both pinCode
     * and pincode.
     */
    public static final String zipCode = "zipCode";
}
