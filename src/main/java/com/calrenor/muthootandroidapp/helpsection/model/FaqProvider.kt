/*
 * Builds the help section's question-and-answer content as in-memory Faq objects, with no I/O and
 * no shared state. getdefaultfaqlist returns a short list of five entries. getFaqList returns the
 * full list of forty-one, and its first five entries match the short list word for word. The
 * faqList property forwards to getFaqList, so reading the property and calling the method give the
 * same content. Every call builds new objects, so a caller can reorder or edit what it gets
 * without affecting other callers.
 */
package com.calrenor.muthootandroidapp.helpsection.model

/**
 * The class has no fields, so any instance gives the same result and creating one costs nothing
 * beyond the lists it later builds.
 */
class FaqProvider {

     /**
      * Builds and returns a new five-item list on each call. Each entry gets a question and an
      * answer, while status keeps its default of false.
      */
     fun getdefaultfaqlist():ArrayList<Faq>{
        val list = ArrayList<Faq>()
        // Every entry follows the same three steps: construct with the no-argument constructor,
        // assign question and answer, then append. The order of the appends is the order the
        // caller receives.
        val l=Faq()
        // Each question string carries its own number followed by a tab, so the numbering is text
        // and does not come from the list position. Inserting or removing an entry means
        // renumbering the later strings by hand.
        l.question="1.\tWhat is the purity of gold under Muthoot eSwarna Scheme?"
        l.answer="999 fineness also known as 24Karat purity "
        list.add(l)
         val l1=Faq()
         l1.question="2.\tAt what rates can I buy gold under Muthoot eSwarna Scheme?"
         l1.answer="You can purchase gold at Live Gold rates. Buy & Sell prices are quoted based on real-time wholesale prices in the spot market. These are shown on our platform and are updated on real time basis considering the fluctuation in gold rates"
         list.add(l1)
         val l2=Faq()
         l2.question="3.\tAre the rates shown inclusive of taxes?"
         l2.answer="We have the gold rates displayed both with and without the GST rates."
         list.add(l2)
         val l3=Faq()
         l3.question="4.\tWhat are the current GST rates applicable on gold?"
         // Figures in the answers, such as the 3% rate here, are fixed text; nothing in this class
         // computes or updates them.
         l3.answer="The current GST rates applicable on gold purchase is 3%"
         list.add(l3)
         val l4=Faq()
         l4.question="5.\tHow long is the live gold price valid for completing the transaction?"
         l4.answer="The live rate at which you choose to buy will be valid for 5 minutes from the time you click on the option to buy. In case the transaction is not completed within 5 mins, you will be redirected to the new updated price at which you can restart the transaction."
         list.add(l4)
        // The returned list has exactly five entries: indices 0 to 4 hold the questions numbered 1
        // to 5.
        return list
    }
    /**
     * Computed property with no backing field. Every read calls getFaqList and builds a fresh
     * 41-item list, so two reads give two separate lists, and reading it inside a loop rebuilds
     * the list each time.
     */
    val faqList: ArrayList<Faq>
        /**
         * Without this name, the getter for faqList would compile to a JVM method getFaqList() and
         * clash with the function of the same signature below. Renaming the getter to faqList lets
         * both exist, and Java callers see faqList() and getFaqList() as two methods that return
         * equal content.
         */
        @JvmName("faqList") get() = getFaqList()

    /**
     * Builds the full list of 41 entries: indices 0 to 40 hold the questions numbered 1 to 41. The
     * variables l through l40 are one behind the question numbers, so l5 holds question 6.
     */
    fun getFaqList():ArrayList<Faq>{
        val list = ArrayList<Faq>()
        val l=Faq()
        l.question="1.\tWhat is the purity of gold under Muthoot eSwarna Scheme?"
        l.answer="999 fineness also known as 24Karat purity "
        list.add(l)
        val l1=Faq()
        l1.question="2.\tAt what rates can I buy gold under Muthoot eSwarna Scheme?"
        l1.answer="You can purchase gold at Live Gold rates. Buy & Sell prices are quoted based on real-time wholesale prices in the spot market. These are shown on our platform and are updated on real time basis considering the fluctuation in gold rates"
        list.add(l1)
        val l2=Faq()
        l2.question="3.\tAre the rates shown inclusive of taxes?"
        l2.answer="We have the gold rates displayed both with and without the GST rates."
        list.add(l2)
        val l3=Faq()
        l3.question="4.\tWhat are the current GST rates applicable on gold?"
        l3.answer="The current GST rates applicable on gold purchase is 3%"
        list.add(l3)
        val l4=Faq()
        l4.question="5.\tHow long is the live gold price valid for completing the transaction?"
        l4.answer="The live rate at which you choose to buy will be valid for 5 minutes from the time you click on the option to buy. In case the transaction is not completed within 5 mins, you will be redirected to the new updated price at which you can restart the transaction."
        list.add(l4)
        val l5=Faq()
        l5.question="6.\tWhat are the benefits of Muthoot eSwarna Scheme?"
        // The embedded \n separators put each benefit on its own line in any view that shows the
        // text as is. The trailing \n leaves an empty last line.
        l5.answer="No fixed amount of investment\nNo fixed tenure\nFlexibility in payments\nOngoing account/ lifetime validity of account\nBenefit of Price averaging\nZero storage hassles\nHigh liquidity\nEasy access via App/Website\nRedemption in Swarnavarsham jewellery (916 purity) and coins (999 purity)\nCan be easily sold \n"
        list.add(l5)
        val l6=Faq()
        l6.question="7.\tWhat are the acceptable modes of payment for purchasing gold under this scheme?"
        l6.answer="Following options are accepted modes of payment \nCash (In Muthoot Fincorp Branches)\nNet banking\nDebit/Credit card\nUPI\n"
        list.add(l6)
        val l7=Faq()
        l7.question="8.\tWhat to do as I am not getting OTP on my mobile number?"
        // The curly quotation marks and apostrophes are literal Unicode characters in the source,
        // so the file has to stay UTF-8 for them to display as written.
        l7.answer="Pls check your registered mobile number under “My Account” section. In case a different mobile number is mentioned you need to update the same in order to receive OTP on your new number. If the number is same as your registered mobile number and you don’t receive your OTP within 30 secs, then you can call on XXXXXXXXXX from your registered mobile no. and get OTP. Also, customer can opt for a call for OTP \n\n"
        list.add(l7)
        val l8=Faq()
        l8.question="9.\tHow often the gold rate changes?"
        l8.answer="Buy & Sell prices are quoted based on real-time wholesale prices in the spot market. These are shown on our platform and are updated on real time basis considering the fluctuation in gold rates"
        list.add(l8)
        val l9=Faq()
        l9.question="10.\tHow to update account related information like mobile no., address etc.?"
        l9.answer="Under “My account” section, pls go to update my profile and update the details. These updates will be done only after successful OTP verification. \nIn case you want to update your mobile no., the OTP will be received on new mobile number that you have entered.\n"
        list.add(l9)
        val l10=Faq()
        l10.question="11.\tWhere can I view my gold balance on App?"
        l10.answer="You can view your gold balance under “My Orders”. The value of the holding will be visible as per the current sell price"
        list.add(l10)
        val l11=Faq()
        l11.question="12.\tHow can I know the returns on my gold savings?"
        l11.answer="You can check your returns in your gold holding statement. Returns are calculated by comparing the current value of the gold in the account to the weighted average cost at which is purchased"
        list.add(l11)
        val l12=Faq()
        l12.question="13.\tWhen will the gold be credited in my account after I complete my buy transaction?"
        l12.answer="The gold equivalent to the value of your money less GST is credited in your account instantly once your payment is completed. "
        list.add(l12)
        val l13=Faq()
        l13.question="14.\tWhere can I find my invoice?"
        l13.answer="The orders can be viewed under “My Orders”. Invoice is made available against each order. After every successful transaction, invoice will be shared with you on your registered email Id."
        list.add(l13)
        val l14=Faq()
        l14.question="15.\tCan I cancel my transaction?"
        l14.answer="You can cancel the transaction before making the payment. Once the payment is made, no cancellation or refund is allowed."
        list.add(l14)
        val l15=Faq()
        l15.question="16.\tWhere is my allocated gold stored?"
        // The two trailing newlines add blank space after the text in any view that does not trim
        // it.
        l15.answer="Your allocated gold is safely stored in high security vaults in the custody of our appointed custodian i.e. Sequel Logistics\n\n"
        list.add(l15)
        val l16=Faq()
        l16.question="17.\tIs there any limit in terms of period for which I can keep my gold safely? "
        l16.answer="There is no limit in terms of period for which you can keep your gold safely with us.  "
        list.add(l16)
        val l17=Faq()
        l17.question="18.\tHow am I assured that my gold is safe in your locker?"
        l17.answer="Our Custodian Sequel logistics ensures the safety of your gold at their Vault. An independent public body, IDBI Trusteeship Services Ltd is appointed as our Trustee. The Trustee protects the interests of the investors by monitoring all our processes and ensures smooth functioning. They ensure that the gold metal purchased by customers and held in custody on their behalf is accounted for. Custodian will be responsible for receipt/recording of incoming goods, safe storage and delivery of goods as per instruction from Muthoot Exim and the Trustee"
        list.add(l17)
        val l18=Faq()
        l18.question="19.\tCan I sell my gold immediately after buying?"
        l18.answer="No, you can sell your gold only after 24 hours from the time of purchase. Sale by the customer shall be based on the sell rate of the Gold as displayed on the digital gold website and app. (24 hours does not include Sundays and Holidays)."
        list.add(l18)
        val l19=Faq()
        l19.question="20.\tWhen can I get amount of sale in my account?"
        l19.answer="Your sales proceeds shall be credited to the registered bank account instantly, but in case of any discrepancy, the same shall be processed within 3 working days from the date of sale. "
        list.add(l19)
        val l20=Faq()
        l20.question="21.\tIs there any transaction limit to make a purchase of gold?"
        l20.answer="No, there is no transaction limit however on transaction above Rs. 2 Lakhs or more you need to update your PAN details"
        list.add(l20)
        val l21=Faq()
        l21.question="22.\tIs there any limit on buying gold?"
        l21.answer="No, there is no limit specified in terms of buying gold. If the purchase amount is 2 lakh or above, customer is required to declare his/her PAN details."
        list.add(l21)
        val l22=Faq()
        l22.question="23.\tHow can I redeem the gold?"
        l22.answer="You may choose to redeem your gold in the form of jewellery/coin from the catalogue provided in the App and by clicking on “Redeem” option."
        list.add(l22)
        val l23=Faq()
        l23.question="24.\tWill I be getting 24K jewellery/Coin?"
        // This answer is assembled with + across several source lines. The leading spaces in the
        // first piece and the \n after each piece stay in the result, so the text starts indented,
        // holds three lines and ends with a newline.
        l23.answer="       The gold in your account will be 999 pure. "+"\n" +
                "If you choose to redeem your gold in Swarnavarsham jewellery, then the 999 pure gold will be converted to 916 purity jewellery. "+"\n" +
                "For Swarnavarsham coins there will not be any conversion issue since the coin offered is of 999 purity. For more details on Swarnavarsham visit www.gold-jewellery.example"+"\n"
        list.add(l23)
        val l24=Faq()
        l24.question="25.\tAre there any charges I need to pay on redemption?"
        l24.answer="The amount you have invested in gold is exclusive of manufacturing/making and delivery charges. Hence, on the basis of the gold jewellery/coin selected for redemption, you have to pay making and delivery charges collectively known as Service charges. Service charges amount to be paid will be mentioned specifically while placing redemption request. Only after payment of these charges, the redemption request will be processed."
        list.add(l24)
        val l25=Faq()
        l25.question="26.\tHow many days will it take for me to get my redeemed gold?"
        l25.answer="The TAT for receiving the gold jewellery/ coin is 20 working days.\n"
        list.add(l25)
        val l26=Faq()
        l26.question="27.\tIs there any option to get a priority delivery?"
        l26.answer="Products which are available under priority delivery will be mentioned in the catalogue. For those products priority delivery within 7 days is possible with an additional charge."
        list.add(l26)
        val l27=Faq()
        l27.question="28.\tWhere will I be getting the delivery of the product?"
        l27.answer="While placing your redemption request you will be asked to confirm your registered address. You can confirm the same. However, if you want your gold at any other address, you can update your address by doing OTP verification and the product will be delivered at the address selected by you. No change in address will be possible after placing the redemption request."
        list.add(l27)
        val l28=Faq()
        l28.question="29.\tWhere should I complain if the gold jewellery/coin, I received on redemption is not satisfactory?"
        l28.answer="You can reach out to us by raising your concern with regards to product using our “Helpdesk” section"
        list.add(l28)
        val l29=Faq()
        l29.question="30.\tWhat should I do if the tamper proof packaging of the product is tampered/ broken while accepting the delivery from logistics partner?"
        l29.answer="If, while accepting the delivery of the product the packet is in broken condition then the customer should not accept the delivery of the product and report the same to us using the “Helpdesk option” on App."
        list.add(l29)
        val l30=Faq()
        l30.question="31.\tWhat if my payment transaction fails?"
        // The dash in 7–14 is a Unicode en dash, not a hyphen, which matters if other code
        // searches or splits this text.
        l30.answer="In such cases, our systems continue to follow-up with the bank/gateway. In case we don’t get confirmation for transaction success from your bank/gateway within the next 4 hrs, the transaction fails. In case money was deducted from your account, your bank could take 7–14 days to credit the refund in your account. You may contact your bank for any delay."
        list.add(l30)
        val l31=Faq()
        l31.question="32.\tWhat if the entered bank account details are incorrect?"
        l31.answer="We ensure the authenticity of the account details submitted by the customer via penny drop activity, by which we check the account by crediting Re 1 in the account. On successful confirmation, the sale proceeds will be getting transferred. Funds will be transferred only to the eSwarna account holder’s bank a/c. (where names mentioned in the Photo ID and Bank a/c must match)"
        list.add(l31)
        val l32=Faq()
        l32.question="33.\tWhat is the minimum number of grams I need to have in my account to redeem my gold in coins/jewellery?"
        l32.answer="You need to have minimum .5gm gold in your account to redeem in coins/jewellery"
        list.add(l32)
        val l33=Faq()
        l33.question="34.\tWhat is the difference between Digital Gold, ETFs, Sovereign Gold Bonds and Gold Mutual Funds?"
        // The empty string literals joined after each \n add nothing to the result. The pieces
        // form three paragraphs separated by single newlines, and sentences split across source
        // lines join with no break in the text.
        l33.answer="A gold ETF is an Exchange Traded Fund that aims to track the domestic physical gold price. They are passive investment instruments that are based on gold prices and invest in gold bullion"+"\n"+ "" +
                "Gold funds are a type of mutual funds that directly or indirectly invest in gold reserves. Investments are usually made on stocks of gold producing and distributing syndicates, " +
                "physical gold, and on stocks of mining companies"+"\n"+"" +
                "Sovereign Gold Bonds are government securities denominated in grams of gold. They are substitutes for holding physical gold. Investors have to pay the issue price in cash and the " +
                "bonds will be redeemed in cash on maturity. Investors are assured of the market value of gold at the time of maturity and periodical interest. The Bonds bear interest at the rate " +
                "of 2.50 per cent (fixed rate) per annum on the amount of initial investment. Interest will be credited semi-annually to the bank account of the investor and the last interest will be payable on maturity along with the principal."
        list.add(l33)
        val l34=Faq()
        l34.question="35.\tCan I check the delivery status of my placed orders for gold coins/jewellery?"
        l34.answer="Yes, you may check the status of the product redeemed by you"
        list.add(l34)
        val l35=Faq()
        l35.question="36.\tWhat is the minimum value that Muthoot will buy back for cash?"
        l35.answer="Any value is accepted."
        list.add(l35)
        val l36=Faq()
        l36.question="37.\tWhat is the role of an Independent Trustee? "
        // Long answers like this one are single literals with no embedded newlines, so how they
        // wrap depends entirely on the view that shows them.
        l36.answer="An independent trustee ensures that the interest of our customers is protected and whatever gold the customer is buying is securely stored in safe vault with custodian. We have appointed IDBI Trusteeship Service which is a Govt Enterprise as our independent Trustee. We have appointed IDBI Trusteeship Services Limited, a Govt Enterprise, as an independent certifying auditor. IDBI Trusteeship ensures that all purchases of gold by customers on the platform are backed up by physical gold bars/coins in the secure vault maintained by the custodian. Periodic Certificates are uploaded on the eSwarna platform to confirm the presence of gold against customer purchases. "
        list.add(l36)
        val l37=Faq()
        l37.question="38.\tWhat will happen to my gold in the unlikely event of Muthoot Exim going bankrupt?"
        l37.answer="Trustee shall ensure to return the gold to respective owners in such a scenario. They will deduct making charges, handling charges etc since gold has to be broken down."
        list.add(l37)
        val l38=Faq()
        l38.question="39.\tWill I get a guarantee certificate from the Trustee?"
        l38.answer="The guarantee certificate issued by the Trustee in the name of Muthoot Exim is uploaded on the App."
        list.add(l38)
        val l39=Faq()
        l39.question="40.\tIf I make gains/losses on my investment, what are the tax implications for me?"
        l39.answer="The tax implication is same as that of the profit/loss on physical buy and sell of gold."
        list.add(l39)
        val l40=Faq()
        l40.question="41.\tIs my allocated gold is insured?"
        l40.answer="Yes, your allocated gold is insured"
        // This is the last entry, question 41, at index 40. A new question appended after it would
        // be numbered 42 in its own text.
        list.add(l40)

        // Returns the new list to the caller, which becomes its only owner; nothing in this class
        // keeps a reference to it.
        return list
    }
}
