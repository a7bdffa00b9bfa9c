-- Schema of the com.pelvitix.nas database (SQL Server; H2 MODE=MSSQLServer in tests).
-- Tables as the app SQL implies them; reference tables start empty.

-- Base tables (written by the app)
CREATE TABLE Case_Job_Ad (
    Replay_Nots      nvarchar(max),
    Case_Job_AdCase  int,
    Detail_Job_Ad_ID int,
    Place_ID         int,
    Emp_ID           int,
    Emp_ID_Nots      nvarchar(max),
    Case_Job_time    datetime DEFAULT GETDATE()
);

CREATE TABLE Chating (
    Chating_Group_ID int,
    UserSender       int,
    Messag           nvarchar(max),
    MessagCase       int
);

CREATE TABLE Client_Description (
    Client_Description_ID   int IDENTITY(1,1) PRIMARY KEY,
    Client_Description_Name nvarchar(255),
    User_App_ID             int
);

CREATE TABLE Clients (
    Clients_ID                int IDENTITY(1,1) PRIMARY KEY,
    Clients_Personal_Exp_Date date,
    User_App_ID               int,
    PassWord                  nvarchar(255),
    UserName                  nvarchar(255),
    Clients_Name              nvarchar(255),
    Clients_Address           nvarchar(255),
    Clients_phone1            nvarchar(255),
    Clients_phone2            nvarchar(255),
    Clients_Personal_Number   nvarchar(255),
    cities_id                 int,
    Clients_Type_ID           int,
    Record_User               int,
    AndPcID                   nvarchar(255),
    Version_NO                nvarchar(255)
);

CREATE TABLE Consultation_Answer_AvoMe (
    Question_AvoMe_ID          int,
    User_App_ID                int,
    Clients_ID                 int,
    Question_AvoMe_User_App_ID int,
    Answer_AvoMe_Data          nvarchar(max)
);

CREATE TABLE Consultation_Question (
    Consultation_Question_ID   int IDENTITY(1,1) PRIMARY KEY,
    Consultation_Type_ID       int,
    User_App_ID                int,
    Consultation_Question_Name nvarchar(max)
);

CREATE TABLE Courts (
    Courts_ID   int IDENTITY(1,1) PRIMARY KEY,
    Courts_Name nvarchar(255),
    Courts_User int
);

CREATE TABLE Customer_Service (
    Customer_Service_ID      int IDENTITY(1,1) PRIMARY KEY,
    Customer_Service_Name    nvarchar(max),
    User_App_ID              int,
    Customer_Service_Display nvarchar(255),
    Version_NO               int,
    Customer_Service_Type    int,
    Customer_Service_Date    datetime DEFAULT GETDATE()
);

CREATE TABLE Dialogue_Question_Detail (
    Dialogue_Question_ID      int,
    Dialogue_Question_Answer  nvarchar(max),
    Dialogue_Question_Andriod nvarchar(255)
);

CREATE TABLE Dialogue_User (
    Dialogue_User_ID      int IDENTITY(1,1) PRIMARY KEY,
    Dialogue_User_Name    nvarchar(max),
    Dialogue_User_Android nvarchar(255),
    Dialogue_User_Type    int DEFAULT 2,
    PostTime              datetime DEFAULT GETDATE()
);

CREATE TABLE Dialogue_User_Detail (
    Dialogue_User_ID             int,
    Dialogue_User_Detail_Andriod nvarchar(255),
    Dialogue_User_Detail_Case    int,
    Dialogue_User_Detail_Like    int,
    Dialogue_User_Detail_Coments nvarchar(max),
    PostTime                     datetime DEFAULT GETDATE()
);

CREATE TABLE Family_User (
    Family_User_ID   int IDENTITY(1,1) PRIMARY KEY,
    User_App_ID      int,
    Family_User_name nvarchar(max),
    Version_NO       int,
    User_App_Android nvarchar(255),
    PostTime         datetime DEFAULT GETDATE()
);

CREATE TABLE Family_User_Detail (
    Family_User_ID               int,
    Family_User_Detail_UserAppID int,
    Family_User_Detail_Coments   nvarchar(max),
    PostTime                     datetime DEFAULT GETDATE()
);

CREATE TABLE Feeling_Face (
    Feeling_Face_Value int,
    Feeling_Face_Text  nvarchar(max),
    AndPcID            nvarchar(255),
    Version_NO         int,
    Feeling_Face_Tpye  int
);

CREATE TABLE Issues_Appeal (
    Issues_Files_ID        int,
    Place_ID               int,
    Issues_Appeal_Table_ID int,
    Issues_Appeal_Row_ID   int,
    Issues_Appeal_Describe nvarchar(max)
);

CREATE TABLE Issues_Documents (
    Issues_Documents_ID   int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID       int,
    Place_ID              int,
    Issues_Documents_Name nvarchar(255),
    Issues_Documents_Nots nvarchar(max),
    Issues_Documents_Case int,
    Record_User           int
);

CREATE TABLE Issues_Files (
    Issues_Files_ID        int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_Status    int,
    User_App_ID            int,
    Files_Delete           int,
    Issues_Type_Main_ID    int,
    Issues_Files_No        nvarchar(255),
    Issues_Files_Describe  nvarchar(max),
    Issues_Files_Subject   nvarchar(max),
    Issues_Files_No_New    nvarchar(255),
    Issues_Files_Start_Day date,
    Issues_Type_ID         int,
    Place_ID               int
);

CREATE TABLE Issues_Judicial_Chambers (
    Judicial_Chambers_Case int,
    Issues_Files_ID        int,
    Place_ID               int,
    Courts_ID              int,
    Judicial_Department_No nvarchar(255),
    Issues_Files_No_New    nvarchar(255),
    Issues_Judicial_Chambers_Nots nvarchar(max),
    Record_User            int
);

CREATE TABLE Issues_Judicial_Chambers_Day (
    Issues_Judicial_Chambers_Day_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID                 int,
    Place_ID                        int,
    Courts_ID                       int,
    Judicial_Department_No          nvarchar(255),
    Chambers_Day                    date,
    App_Emp_ID                      int,
    Chambers_Nots                   nvarchar(max),
    AndPcID                         nvarchar(255),
    AndPcType                       int,
    Record_User                     int,
    Rool_Num                        nvarchar(255)
);

CREATE TABLE Issues_Judicial_Chambers_Doc_Litigant (
    Issues_Judicial_Chambers_Doc_Litigant_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_List_ID         int,
    Issues_Judicial_Chambers_Day_ID          int,
    Issues_Files_ID                          int,
    Place_ID                                 int,
    Courts_ID                                int,
    Judicial_Department_No                   nvarchar(255),
    Doc_Liti_Name                            nvarchar(255),
    Doc_Liti_Nots                            nvarchar(max),
    AndPcID                                  nvarchar(255),
    AndPcType                                int,
    Record_User                              int,
    Doc_case                                 int DEFAULT 1
);

CREATE TABLE Issues_Judicial_Chambers_Doc_Office (
    Issues_Judicial_Chambers_Doc_Office_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_List_ID       int,
    Issues_Judicial_Chambers_Day_ID        int,
    Issues_Files_ID                        int,
    Place_ID                               int,
    Courts_ID                              int,
    Judicial_Department_No                 nvarchar(255),
    Doc_Office_Name                        nvarchar(255),
    Doc_Office_Nots                        nvarchar(max),
    AndPcID                                nvarchar(255),
    AndPcType                              int,
    Record_User                            int,
    Doc_case                               int DEFAULT 1
);

CREATE TABLE Issues_Judicial_Chambers_List (
    Issues_Judicial_Chambers_List_ID        int IDENTITY(1,1) PRIMARY KEY,
    Issues_Judicial_Chambers_Order_Office   nvarchar(max),
    Issues_Judicial_Chambers_Order_litigant nvarchar(max),
    Final_Disposition                       nvarchar(max),
    Issues_Judicial_Chambers_Nots           nvarchar(max),
    Judicial_Chambers_Type                  int,
    Issues_Files_ID                         int,
    Place_ID                                int,
    Courts_ID                               int,
    Judicial_Department_No                  nvarchar(255),
    Chambers_Day                            date,
    Issues_Judicial_Chambers_Day_ID         int,
    Judicial_Chambers_Case                  int,
    AndPcID                                 nvarchar(255),
    AndPcType                               int,
    Record_User                             int
);

CREATE TABLE Issues_Judicial_Chambers_List_Clients (
    Issues_Files_ID           int,
    Place_ID                  int,
    Courts_ID                 int,
    Judicial_Department_No    nvarchar(255),
    Chambers_Day              date,
    Clients_ID                int,
    User_App_ID               int,
    avome_Order_Office_me     nvarchar(max),
    avome_Order_Office_case   int,
    avome_Order_litigant_me   nvarchar(max),
    avome_Order_litigant_case int,
    avome_Disposition_me      nvarchar(max),
    avome_Disposition_case    int,
    avome_Nots_me             nvarchar(max),
    avome_Nots_case           int
);

CREATE TABLE Issues_Judicial_Chambers_Place (
    Issues_Judicial_Chambers_Place_Name nvarchar(255),
    Courts_ID                           int,
    Judicial_Department_No              nvarchar(255),
    User_App_ID                         int
);

CREATE TABLE Issues_litigant (
    Issues_litigant_ID    int IDENTITY(1,1) PRIMARY KEY,
    litigant_Type_ID      int,
    Issues_litigant_Name  nvarchar(255),
    Issues_litigant_phone nvarchar(255),
    Client_Description_ID int,
    Issues_litigant_Nots  nvarchar(max),
    Issues_Files_ID       int,
    Place_ID              int,
    Record_User           int
);

CREATE TABLE Issues_Place (
    Issues_Files_ID       int,
    Place_ID              int,
    Issues_Files_Location nvarchar(255)
);

CREATE TABLE Issues_Proceedings (
    Issues_Proceedings_ID          int IDENTITY(1,1) PRIMARY KEY,
    Issues_Files_ID                int,
    Place_ID                       int,
    Issues_Proceedings_Type_ID     int,
    Issues_Proceedings_Num         nvarchar(255),
    Issues_Proceedings_Subject     nvarchar(max),
    Issues_Proceedings_Day         datetime,
    Issues_Proceedings_Num_Day     int,
    Issues_Proceedings_Attention   int,
    Issues_Proceedings_Nots        nvarchar(max),
    Record_User                    int,
    Issues_Proceedings_Day_Recive  datetime,
    Issues_Proceedings_Recive_user int,
    Issues_Proceedings_Recive_Nots nvarchar(max),
    Issues_Proceedings_Case        int DEFAULT 1
);

CREATE TABLE Issues_Proceedings_Type (
    Issues_Proceedings_Type_ID int IDENTITY(1,1) PRIMARY KEY,
    Issues_Proceedings_Name    nvarchar(255),
    Issues_Proceedings_User    int
);

CREATE TABLE Issues_Procurations_Clients (
    Clients_ID      int,
    Issues_Files_ID int,
    Place_ID        int,
    Procurations_ID int,
    Clients_Case_Nots nvarchar(max),
    Record_User     int
);

CREATE TABLE Issues_Type (
    Issues_Type_ID   int IDENTITY(1,1) PRIMARY KEY,
    Issues_Type_Name nvarchar(255),
    User_App_ID      int
);

CREATE TABLE Legal_Encyclopedia_index (
    Legal_Encyclopedia_index_ID   int NOT NULL,
    User_AppID                    int,
    Legal_Encyclopedia_Type_ID    int,
    Legal_Encyclopedia_index_Name nvarchar(max)
);

CREATE TABLE Legal_Warnings (
    Legal_Warnings_ID              int IDENTITY(1,1) PRIMARY KEY,
    Legal_Warnings_Num_Day         int,
    Legal_Warnings_Attention       int,
    Legal_Warnings_Cleint_ID       int,
    Issues_Proceedings_Type_ID     int,
    Legal_Warnings_Day_Recive      datetime,
    Legal_Warnings_Recive_user     int,
    Legal_Warnings_Recive_Nots     nvarchar(max),
    Legal_Warnings_Case            int,
    Legal_Warnings_Num             nvarchar(255),
    Legal_Warnings_Subject         nvarchar(max),
    Legal_Warnings_Liabilitie_Name nvarchar(255),
    Legal_Warnings_Nots            nvarchar(max),
    Legal_Warnings_Day             datetime,
    Place_ID                       int,
    Record_User                    int
);

CREATE TABLE Log_Free (
    User_ID     int,
    AndPcID     nvarchar(255),
    AndPcType   int,
    Version_NO  int,
    Device_info nvarchar(255)
);

CREATE TABLE Log_SYS (
    User_ID        int,
    Log_Tabel_Name nvarchar(255),
    Log_Nots       nvarchar(max)
);

CREATE TABLE Log_User (
    User_App_ID int,
    AndPcID     nvarchar(255),
    AndPcType   int,
    Version_NO  int,
    FLatitudes  nvarchar(255),
    FLongitudes nvarchar(255),
    Device_info nvarchar(255)
);

CREATE TABLE Person_Data (
    Statement_Type_ID int,
    User_App_ID       int,
    upperid           int,
    Person_Data_Value nvarchar(255)
);

CREATE TABLE Person_place (
    User_Stutas int,
    Emp_ID      int,
    Place_ID    int
);

CREATE TABLE Place (
    Place_ID           int IDENTITY(1,1) PRIMARY KEY,
    Place_Name         nvarchar(255),
    Place_Disc         nvarchar(255),
    Place_Address_Disc nvarchar(255),
    cities_id          int,
    Place_Num_Creation nvarchar(255),
    Place_Creation     datetime,
    User_App_ID        int,
    Files_Delete       int
);

CREATE TABLE Pleac_Data (
    Statement_Type_ID  int,
    Pleac_Detail_Value nvarchar(255),
    Place_ID           int
);

CREATE TABLE Procurations (
    Procurations_ID       int IDENTITY(1,1) PRIMARY KEY,
    Procurations_Num      nvarchar(255),
    Procurations_Location nvarchar(255),
    User_App_ID           int,
    estate_id             int,
    Procurations_Type_ID  int,
    Procurations_Date     date,
    Record_User           int
);

CREATE TABLE Procurations_Clients (
    Procurations_ID int,
    User_App_ID     int,
    Clients_ID      int,
    Record_User     int
);

CREATE TABLE Procurations_Type (
    Procurations_Type_ID   int IDENTITY(1,1) PRIMARY KEY,
    Procurations_Name      nvarchar(255),
    Procurations_Type_User int
);

CREATE TABLE Tasks_Office (
    Tasks_Office_ID                  int IDENTITY(1,1) PRIMARY KEY,
    Tasks_Office_Order               int,
    Tasks_Office_Emp                 int,
    Tasks_Office_Day                 date,
    Tasks_Office_Mission             nvarchar(max),
    AndPcID                          nvarchar(255),
    AndPcType                        int,
    Tasks_Office_Mission_Return      nvarchar(max),
    Tasks_Office_Mission_Return_Time datetime,
    Tasks_Office_Mission_Case        int DEFAULT 1
);

CREATE TABLE User_App (
    User_App_ID            int IDENTITY(1,1) PRIMARY KEY,
    User_App_Password      nvarchar(255),
    User_App_Name          nvarchar(255),
    Person_Name            nvarchar(255),
    cities_id              int,
    Lawer_Office_Name      nvarchar(255),
    Lawer_Disc             nvarchar(max),
    User_App_Membership    nvarchar(255),
    Unions_ID              int,
    FLatitudes             nvarchar(255),
    FLongitudes            nvarchar(255),
    Lawer_Phon1            nvarchar(255),
    Lawer_Phon2            nvarchar(255),
    Lawer_Phon3            nvarchar(255),
    Lawer_Address          nvarchar(255),
    Lawer_DayofWeek        nvarchar(255),
    Lawer_Times            nvarchar(255),
    User_App_CV            nvarchar(max),
    Lawer_Type             int,
    upperid                int,
    User_App_Num           int,
    User_App_Type          int,
    Lawer_Mail             nvarchar(255),
    User_App_Android       nvarchar(255),
    User_App_Stutas        int,
    Version_NO             int,
    User_Told_You          int,
    User_Iamge             nvarchar(max),
    User_App_Creation_New  datetime,
    User_App_Creation_Days int,
    User_Data_case         int,
    User_App_OnOffLine     int,
    User_Login_case        int,
    Device_info            nvarchar(255)
);

CREATE TABLE User_Feeling (
    User_Feeling_LikeCase int,
    AndPcID               nvarchar(255),
    Version_NO            int,
    UserFeeling           nvarchar(max),
    AndPcType             int
);

CREATE TABLE User_Questions (
    User_Questions_Name   nvarchar(max),
    User_android_id       nvarchar(255),
    User_Questions_UserID int,
    Version_NO            int,
    User_Case             int,
    AndPcType             int
);

CREATE TABLE User_Replies (
    User_Requests_ID        int,
    Where_Tomorrow_ID       int,
    User_Requests_User      int,
    User_Replies_Name       nvarchar(max),
    User_Replies_Evaluation int,
    User_Replies_Time       datetime DEFAULT GETDATE()
);

-- Reference tables (read only; loaded outside the app)
CREATE TABLE AvoHelp (
    AvoHelp_Sort int,
    AvoHelp_ID   int,
    AvoHelp_Name nvarchar(max)
);

CREATE TABLE cities (
    upperid     int,
    cities_id   int,
    cities_name nvarchar(255)
);

CREATE TABLE Clients_Type (
    Clients_Type_ID   int,
    Clients_Type_Name nvarchar(255)
);

CREATE TABLE Criminal_Offense (
    Crim_offen_ID int,
    Crim_offen_num     nvarchar(255),
    Crim_offen_year    nvarchar(255),
    Crim_offen_adress  nvarchar(255),
    Crim_offen_nots    nvarchar(max),
    Crim_offen_subject nvarchar(max)
);

CREATE TABLE data_appeal (
    data_appealID       int,
    data_appeal_num     nvarchar(255),
    data_appeal_year    nvarchar(255),
    data_appeal_adress  nvarchar(255),
    data_appeal_nots    nvarchar(max),
    data_appeal_subject nvarchar(max),
    User_Case           int
);

CREATE TABLE data_civilization_N (
    data_civilization_ID      int,
    data_civilization_num     nvarchar(255),
    data_civilization_year    nvarchar(255),
    data_civilization_adress  nvarchar(255),
    data_civilization_nots    nvarchar(max),
    data_civilization_subject nvarchar(max),
    User_Case                 int
);

CREATE TABLE data_rent (
    data_rent_ID      int,
    data_rent_num     nvarchar(255),
    data_rent_year    nvarchar(255),
    data_rent_adress  nvarchar(255),
    data_rent_nots    nvarchar(max),
    data_rent_subject nvarchar(max)
);

CREATE TABLE data_unions (
    data_unions_ID      int,
    data_unions_num     nvarchar(255),
    data_unions_year    nvarchar(255),
    data_unions_adress  nvarchar(255),
    data_unions_nots    nvarchar(max),
    data_unions_subject nvarchar(max)
);

CREATE TABLE decisions (
    decisions_id   int,
    decisions_name nvarchar(255)
);

CREATE TABLE decisions_detail (
    decisions_id          int,
    decisions_detail_name nvarchar(max)
);

CREATE TABLE Dialogue_Question (
    Dialogue_Question_ID   int,
    Dialogue_Question_Name nvarchar(255),
    Dialogue_Question_Case int
);

CREATE TABLE eg_b (
    eg_a_id   int,
    eg_b_id   int,
    eg_b_name nvarchar(255)
);

CREATE TABLE estate (
    cities_id     int,
    estate_id     int,
    estate_name   nvarchar(255),
    estate_adress nvarchar(255)
);

CREATE TABLE formula (
    formula_id   int,
    formula_name nvarchar(255)
);

CREATE TABLE formula_detail (
    formula_id          int,
    formula_detail_name nvarchar(max)
);

CREATE TABLE General_Civil_Materials (
    General_Civil_Materials_ID int,
    Civil_Num     nvarchar(255),
    Civil_Year    nvarchar(255),
    Civil_Adress  nvarchar(255),
    Civil_Nots    nvarchar(max),
    Civil_Subject nvarchar(max)
);

CREATE TABLE General_Criminal_Materials (
    General_Criminal_Materials_ID int,
    Criminal_Num     nvarchar(255),
    Criminal_Year    nvarchar(255),
    Criminal_Adress  nvarchar(255),
    Criminal_Nots    nvarchar(max),
    Criminal_Subject nvarchar(max)
);

CREATE TABLE Image_User (
    User_App_ID int,
    Pic_user    nvarchar(max)
);

CREATE TABLE litigant_Type (
    litigant_Type_ID   int,
    litigant_Type_Name nvarchar(255)
);

CREATE TABLE note (
    note_id   int,
    note_name nvarchar(255)
);

CREATE TABLE note_detail (
    note_id          int,
    note_detail_name nvarchar(max)
);

CREATE TABLE postcodeN (
    cities_id       int,
    postcode_id     int,
    postcode_office nvarchar(255),
    postcode_code   nvarchar(255),
    postcode_adress nvarchar(255)
);

CREATE TABLE Procedural_Dates (
    Procedural_Dates_ID        int,
    Legal_Encyclopedia_Type_ID int,
    Procedural_Dates_Name      nvarchar(255)
);

CREATE TABLE provisions (
    provisions_id   int,
    provisions_name nvarchar(255)
);

CREATE TABLE provisions_detail (
    provisions_id          int,
    provisions_detail_name nvarchar(max)
);

CREATE TABLE service (
    service_id   int,
    service_name nvarchar(255)
);

CREATE TABLE Statement_Type (
    Statement_Type_ID       int,
    Statement_Type_Name     nvarchar(255),
    Statement_Type_Case     int,
    Statement_Type_sort     int,
    Statement_Type_dataType nvarchar(255)
);

-- Implied tables (never named in the app SQL; under the views)
CREATE TABLE Unions (
    Unions_ID   int,
    Unions_Name nvarchar(255)
);

CREATE TABLE Lectures_Type (
    Lectures_Type_ID   int,
    Lectures_Type_Name nvarchar(255),
    Lectures_Time      nvarchar(255),
    User_App_ID int
);

CREATE TABLE Lectures (
    Lectures_Type_ID int,
    Lectures_Name    nvarchar(255)
);

CREATE TABLE Consultation_Type (
    Consultation_Type_ID   int,
    Consultation_Type_Name nvarchar(255)
);

CREATE TABLE Consultation_Answer (
    Consultation_Question_ID int,
    ConsuAnswer              nvarchar(max)
);

CREATE TABLE Issues_Type_Main (
    Issues_Type_Main_ID   int,
    Issues_Type_Main_Name nvarchar(255)
);

CREATE TABLE User_Requests (
    User_Requests_ID        int,
    User_Requests_User      int,
    User_Requests_Name      nvarchar(255),
    User_Requests_Case      nvarchar(255),
    User_Requests_Case_Name nvarchar(255)
);

CREATE TABLE Where_Tomorrow (
    Where_Tomorrow_ID  int,
    Where_Tomorrow_day date,
    Courts_ID          int,
    User_App_ID        int
);

CREATE TABLE Question_AvoMe (
    Question_AvoMe_ID   int,
    Question_AvoMe_Data nvarchar(max),
    Clients_ID int,
    User_App_ID int
);

CREATE TABLE List_AvoMe (
    List_AvoMe_Answer    nvarchar(max),
    List_AvoMe_Time      nvarchar(255),
    List_AvoMe_FromAvome int,
    Issues_Files_ID int,
    Clients_ID int,
    Courts_ID int,
    Judicial_Department_No nvarchar(255),
    Chambers_Day date
);

CREATE TABLE Job_Ad (
    Job_Ad_ID   int IDENTITY(1,1) PRIMARY KEY,
    User_App_ID int,
    cities_id   int,
    Jop_Type_ID int,
    Gender_ID   int,
    University  nvarchar(255),
    Batch_Number nvarchar(255),
    Job_Ad_Nots nvarchar(max),
    Job_Ad_Time datetime,
    Ad_EndDay   date
);

CREATE TABLE Detail_Job_Ad (
    Detail_Job_Ad_ID       int IDENTITY(1,1) PRIMARY KEY,
    Place_ID               int,
    User_App_ID            int,
    Job_ID                 int,
    Gender_ID              int,
    Jop_Type_ID            int,
    Detail_Job_Ad_EmpNum   nvarchar(255),
    Detail_Job_Ad_StartDay date,
    Detail_Job_Ad_NumDay   int
);

CREATE TABLE Jop_Type (
    Jop_Type_ID   int,
    Jop_Type_Name nvarchar(255)
);

CREATE TABLE Job (
    Job_ID   int,
    Job_Name nvarchar(255)
);

CREATE TABLE Gender (
    Gender_ID  int,
    GenderName nvarchar(255)
);

CREATE TABLE Legal_Encyclopedia_Type (
    Legal_Encyclopedia_Type_ID int,
    Legal_Encyclopedia_Name    nvarchar(255),
    Legal_Encyclopedia_Sort    int
);

CREATE TABLE Legal_Encyclopedia_Detail_index (
    Legal_Encyclopedia_Detail_index_ID   int,
    Legal_Encyclopedia_index_ID          int,
    Legal_Encyclopedia_Detail_index_Name nvarchar(255)
);

CREATE TABLE Legal_Encyclopedia_Detail_View (
    Legal_Encyclopedia_Detail_View_ID   int,
    Legal_Encyclopedia_Detail_index_ID  int,
    Legal_Encyclopedia_Detail_View_Name nvarchar(max)
);

CREATE TABLE Procedural_Dates_Detail (
    Procedural_Dates_ID int,
    Dates_Detail_F1     nvarchar(max),
    Dates_Detail_F2     nvarchar(max),
    Dates_Detail_F3     nvarchar(max)
);

CREATE TABLE Legislation_Type (
    Legislation_Type_ID   int,
    Legislation_Type_Name nvarchar(255)
);

CREATE TABLE Type_Newspaper (
    Type_Newspaper_ID    int,
    Type_Newspaper_Name  nvarchar(255),
    Legislation_Type_ID  int,
    Legislation_EGY_Year int
);

-- One piece of legislation: its type, the gazette it was published in, its year (Legislation_EGY_2018).
CREATE TABLE Legislation_EGY (
    Legislation_EGY_ID   int,
    Legislation_Type_ID  int,
    Type_Newspaper_ID    int,
    Legislation_EGY_Year int,
    Legislation_EGY_Num  nvarchar(255),
    Legislation_EGY_Name nvarchar(max)
);

CREATE TABLE AvoHelpAnswer (
    AvoHelp_ID         int,
    AvoHelpAnswer_Name nvarchar(max)
);

CREATE TABLE eg_a (
    eg_a_id   int,
    eg_a_name nvarchar(255)
);

CREATE TABLE eg_laws (
    eg_laws_id   int,
    eg_b_id      int,
    eg_laws_code nvarchar(255),
    eg_laws_rank int,
    eg_laws_name nvarchar(max)
);

CREATE TABLE service_detail (
    service_detail_id     int,
    service_id            int,
    service_detail_name   nvarchar(max),
    service_detail_adress nvarchar(255)
);

CREATE TABLE Personal_conditions (
    Per_con_ID      int,
    Per_con_num     nvarchar(255),
    Per_con_year    nvarchar(255),
    Per_con_adress  nvarchar(255),
    Per_con_nots    nvarchar(max),
    Per_con_subject nvarchar(max)
);

CREATE TABLE WhoToldYou (
    IDD   int,
    Namee nvarchar(255)
);

CREATE TABLE Mail_Sender (
    Mail_Sender_Name     nvarchar(255),
    Mail_Sender_Password nvarchar(255)
);

CREATE TABLE Customer_Service_Answer (
    Service_ID           int,
    Customer_Service_ID  int,
    Customer_Answer      nvarchar(max),
    Customer_Answer_Date datetime
);

-- Views: Accounts and help
CREATE VIEW VA_WhoToldYou AS SELECT IDD, Namee FROM WhoToldYou;

CREATE VIEW VA_NewUserName AS SELECT CAST(COALESCE(MAX(User_App_ID), 0) + 1001 + (SELECT COUNT(*) FROM Clients WHERE COALESCE(UserName, '0') <> '0') AS nvarchar(20)) AS New_User_Name FROM User_App;

CREATE VIEW GetChatingUser AS SELECT Messag FROM Chating;

CREATE VIEW Get_Mail_Sender_Andriod AS SELECT Mail_Sender_Name, Mail_Sender_Password FROM Mail_Sender;

CREATE VIEW Get_Country AS SELECT upperid AS ContryID, cities_id, cities_name FROM cities;

CREATE VIEW Get_AvoHelpAnswer AS SELECT AvoHelp_ID, AvoHelpAnswer_Name FROM AvoHelpAnswer;

-- User_Data_case reads 0 until Get_Keed has recorded the account's start, so the login sends a new account there.
-- A lawyer of an office (upperid > 0) has his office owner's period (ExpDate, NumDay).
CREATE VIEW VA_User_App AS
SELECT User_App_ID AS user_app_id, upperid, Person_Name, User_App_Name, User_App_Password, Lawer_Mail, Lawer_Type,
    Unions_ID, User_App_Membership AS Unions_Num, User_App_Stutas, User_Login_case,
    CASE WHEN User_App_Creation_New IS NULL THEN 0 ELSE User_Data_case END AS User_Data_case,
    User_App_Android AS IPAndriod, Lawer_DayofWeek AS DayofWeek, CAST(User_App_Num AS nvarchar(20)) AS Batch_Number,
    CAST(DATEADD(DAY, Period_Days, Period_Start) AS date) AS ExpDate,
    DATEDIFF(DAY, GETDATE(), DATEADD(DAY, Period_Days, Period_Start)) AS NumDay
FROM User_App
LEFT JOIN (SELECT User_App_ID AS Period_ID, User_App_Creation_New AS Period_Start, User_App_Creation_Days AS Period_Days FROM User_App) p
       ON p.Period_ID = CASE WHEN upperid > 0 THEN upperid ELSE User_App_ID END;

CREATE VIEW Get_Login_IP AS
SELECT user_app_id, upperid, User_Login_case, Person_Name, IPAndriod AS IPandriod, NumDay, ExpDate, User_Data_case, Batch_Number
FROM VA_User_App;

-- Views: Session dates of a case
CREATE VIEW V_Get_Issues_Judicial_Chambers AS
SELECT j.Issues_Files_ID, j.Place_ID, j.Courts_ID, c.Courts_Name, j.Judicial_Department_No,
       j.Issues_Files_No_New, j.Issues_Judicial_Chambers_Nots, j.Judicial_Chambers_Case
FROM Issues_Judicial_Chambers j LEFT JOIN Courts c ON c.Courts_ID = j.Courts_ID;

CREATE VIEW Get_Emp_User_Issues AS
SELECT User_App_ID, Person_Name, upperid FROM User_App WHERE upperid > 0
UNION ALL
SELECT User_App_ID, Person_Name, User_App_ID AS upperid FROM User_App;

CREATE VIEW VA_UserAndEmpAndPlace AS
SELECT u.User_App_ID, u.Person_Name, u.upperid, pp.Place_ID
FROM User_App u LEFT JOIN Person_place pp ON pp.Emp_ID = u.User_App_ID WHERE u.upperid > 0
UNION ALL
SELECT u.User_App_ID, u.Person_Name, u.User_App_ID AS upperid, p.Place_ID
FROM User_App u LEFT JOIN Place p ON p.User_App_ID = u.User_App_ID;

CREATE VIEW V_Get_Issues_Judicial_Chambers_Day_01 AS
SELECT d.Issues_Judicial_Chambers_Day_ID, d.App_Emp_ID, d.Chambers_Day AS Cha_Day, d.Chambers_Day,
       u.Person_Name, d.Chambers_Nots,
       CASE WHEN EXISTS (SELECT 1 FROM Issues_Judicial_Chambers_List l
                         WHERE l.Issues_Judicial_Chambers_Day_ID = d.Issues_Judicial_Chambers_Day_ID)
            THEN N'تم تسجيل الجلسة' ELSE N'لم تسجل بعد' END AS Chambers_Case,
       CASE WHEN EXISTS (SELECT 1 FROM Issues_Judicial_Chambers_List l
                         WHERE l.Issues_Judicial_Chambers_Day_ID = d.Issues_Judicial_Chambers_Day_ID)
            THEN 1 ELSE 0 END AS Chambers_CaseID,
       f.User_App_ID, d.Issues_Files_ID, d.Place_ID, d.Courts_ID, d.Judicial_Department_No
FROM Issues_Judicial_Chambers_Day d
JOIN Issues_Files f ON f.Issues_Files_ID = d.Issues_Files_ID
LEFT JOIN User_App u ON u.User_App_ID = d.App_Emp_ID;

CREATE VIEW V_Get_Issues_Judicial_Chambers_List AS
SELECT l.Issues_Judicial_Chambers_List_ID, l.Issues_Judicial_Chambers_Day_ID, c.Courts_Name,
       l.Judicial_Department_No, l.Issues_Judicial_Chambers_Order_Office,
       l.Issues_Judicial_Chambers_Order_litigant, l.Final_Disposition, u.Person_Name, l.Chambers_Day,
       l.Issues_Judicial_Chambers_Nots, l.Issues_Files_ID, l.Place_ID, l.Courts_ID
FROM Issues_Judicial_Chambers_List l
LEFT JOIN Courts c ON c.Courts_ID = l.Courts_ID
LEFT JOIN Issues_Judicial_Chambers_Day d ON d.Issues_Judicial_Chambers_Day_ID = l.Issues_Judicial_Chambers_Day_ID
LEFT JOIN User_App u ON u.User_App_ID = d.App_Emp_ID;

CREATE VIEW V_Get_Issues_Judicial_Chambers_Doc_Office AS
SELECT o.Issues_Judicial_Chambers_Doc_Office_ID, o.Doc_Office_Name, o.Doc_Office_Nots, u.Person_Name AS Record_Row,
       o.Issues_Judicial_Chambers_List_ID, o.Issues_Judicial_Chambers_Day_ID, o.Issues_Files_ID, o.Place_ID,
       o.Courts_ID, o.Judicial_Department_No, o.Doc_case
FROM Issues_Judicial_Chambers_Doc_Office o LEFT JOIN User_App u ON u.User_App_ID = o.Record_User;

CREATE VIEW V_Get_Issues_Judicial_Chambers_Doc_Litigant AS
SELECT o.Issues_Judicial_Chambers_Doc_Litigant_ID, o.Doc_Liti_Name, o.Doc_Liti_Nots, u.Person_Name AS Record_Row,
       o.Issues_Judicial_Chambers_List_ID, o.Issues_Judicial_Chambers_Day_ID, o.Issues_Files_ID, o.Place_ID,
       o.Courts_ID, o.Judicial_Department_No, o.Doc_case
FROM Issues_Judicial_Chambers_Doc_Litigant o LEFT JOIN User_App u ON u.User_App_ID = o.Record_User;

CREATE VIEW V_Get_Issues_Judicial_Chambers_Place AS
SELECT p.Issues_Judicial_Chambers_Place_Name, u.Person_Name, p.Courts_ID, p.Judicial_Department_No, p.User_App_ID
FROM Issues_Judicial_Chambers_Place p LEFT JOIN User_App u ON u.User_App_ID = p.User_App_ID;

-- Views: Bailiff notices and legal warnings
CREATE VIEW V_AND_R_Issues_Proceedings AS
SELECT p.Issues_Proceedings_ID, p.Issues_Proceedings_Case, p.Issues_Proceedings_Recive_Nots, u.Person_Name,
       p.Issues_Proceedings_Day_Recive, p.Issues_Files_ID, p.Place_ID, f.User_App_ID, p.Issues_Proceedings_Num,
       t.Issues_Proceedings_Name, p.Issues_Proceedings_Day, p.Issues_Proceedings_Subject, p.Issues_Proceedings_Nots,
       p.Issues_Proceedings_Num_Day,
       CAST(DATEADD(day, p.Issues_Proceedings_Num_Day, p.Issues_Proceedings_Day) AS date) AS Proposal_Day,
       CAST(DATEADD(day, -p.Issues_Proceedings_Attention, DATEADD(day, p.Issues_Proceedings_Num_Day, p.Issues_Proceedings_Day)) AS date) AS Attention_day,
       MONTH(DATEADD(day, -p.Issues_Proceedings_Attention, DATEADD(day, p.Issues_Proceedings_Num_Day, p.Issues_Proceedings_Day))) AS Month,
       YEAR(DATEADD(day, -p.Issues_Proceedings_Attention, DATEADD(day, p.Issues_Proceedings_Num_Day, p.Issues_Proceedings_Day))) AS Year,
       (SELECT STRING_AGG(l.Issues_litigant_Name, N' - ') FROM Issues_litigant l
        WHERE l.Issues_Files_ID = p.Issues_Files_ID AND l.Place_ID = p.Place_ID) AS litigantName,
       (SELECT STRING_AGG(c.Clients_Name, N' - ') FROM Issues_Procurations_Clients ic JOIN Clients c ON c.Clients_ID = ic.Clients_ID
        WHERE ic.Issues_Files_ID = p.Issues_Files_ID AND ic.Place_ID = p.Place_ID) AS ClientsName
FROM Issues_Proceedings p
JOIN Issues_Files f ON f.Issues_Files_ID = p.Issues_Files_ID
LEFT JOIN Issues_Proceedings_Type t ON t.Issues_Proceedings_Type_ID = p.Issues_Proceedings_Type_ID
LEFT JOIN User_App u ON u.User_App_ID = p.Issues_Proceedings_Recive_user;

CREATE VIEW Get_Legal_Warnings_Data AS
SELECT w.Legal_Warnings_ID, w.Legal_Warnings_Num, t.Issues_Proceedings_Name, w.Legal_Warnings_Subject,
       w.Legal_Warnings_Num_Day, w.Legal_Warnings_Liabilitie_Name, w.Legal_Warnings_Nots, u.Person_Name,
       w.Issues_Proceedings_Type_ID, w.Legal_Warnings_Cleint_ID, w.Legal_Warnings_Case, w.Legal_Warnings_Day_Recive,
       w.Legal_Warnings_Recive_Nots, w.Legal_Warnings_Day, c.Clients_Name, pl.User_App_ID, w.Place_ID,
       CAST(DATEADD(day, w.Legal_Warnings_Num_Day, w.Legal_Warnings_Day) AS date) AS Proposal_Day,
       CAST(DATEADD(day, -w.Legal_Warnings_Attention, DATEADD(day, w.Legal_Warnings_Num_Day, w.Legal_Warnings_Day)) AS date) AS Attention_day,
       MONTH(DATEADD(day, -w.Legal_Warnings_Attention, DATEADD(day, w.Legal_Warnings_Num_Day, w.Legal_Warnings_Day))) AS Month,
       YEAR(DATEADD(day, -w.Legal_Warnings_Attention, DATEADD(day, w.Legal_Warnings_Num_Day, w.Legal_Warnings_Day))) AS Year
FROM Legal_Warnings w
JOIN Place pl ON pl.Place_ID = w.Place_ID
LEFT JOIN Clients c ON c.Clients_ID = w.Legal_Warnings_Cleint_ID
LEFT JOIN Issues_Proceedings_Type t ON t.Issues_Proceedings_Type_ID = w.Issues_Proceedings_Type_ID
LEFT JOIN User_App u ON u.User_App_ID = w.Legal_Warnings_Recive_user;

-- Views: Offices and staff
-- The offices a user owns and has not deleted (Files_Delete = 15 is the soft delete).
CREATE VIEW Get_My_Places AS
SELECT p.Place_ID, p.Place_Name, p.User_App_ID
FROM Place p
WHERE p.Files_Delete IS NULL OR p.Files_Delete <> 15;

-- An owner's offices with their city (deleted ones left out).
CREATE VIEW V_AND_Place AS
SELECT p.Place_ID, p.Place_Name, p.Place_Disc, p.Place_Address_Disc, p.Place_Num_Creation,
       p.Place_Creation, p.cities_id, c.cities_name, p.User_App_ID
FROM Place p
LEFT JOIN cities c ON c.cities_id = p.cities_id
WHERE p.Files_Delete IS NULL OR p.Files_Delete <> 15;

-- The offices an employee works in (active in the office, office not deleted).
CREATE VIEW V_AND_Place_Emp AS
SELECT pp.Emp_ID, p.Place_ID, p.Place_Name, p.Place_Disc, c.cities_name, p.Place_Address_Disc,
       p.Place_Num_Creation, p.User_App_ID
FROM Person_place pp
JOIN Place p ON p.Place_ID = pp.Place_ID
LEFT JOIN cities c ON c.cities_id = p.cities_id
WHERE pp.User_Stutas = 1 AND (p.Files_Delete IS NULL OR p.Files_Delete <> 15);

-- An office's data items (phones, e-mail ...) with their type.
CREATE VIEW V_AND_Data_Place AS
SELECT p.User_App_ID, d.Place_ID, d.Statement_Type_ID, t.Statement_Type_Name, d.Pleac_Detail_Value,
       t.Statement_Type_dataType, t.Statement_Type_sort
FROM Pleac_Data d
JOIN Place p ON p.Place_ID = d.Place_ID
JOIN Statement_Type t ON t.Statement_Type_ID = d.Statement_Type_ID;

-- The employees of offices: the employee's account (User_App_ID) and the office's owner (User_AppID);
-- ChackPlace is the office's name, PersonPlace the number of offices the owner has.
CREATE VIEW V_AND_Emp_Data AS
SELECT e.User_App_ID, p.User_App_ID AS User_AppID, p.Place_ID, p.Place_Name, p.Place_Num_Creation,
       e.Person_Name, e.User_App_Name, e.User_App_Password, pp.User_Stutas AS UserStutas,
       p.Place_Name AS ChackPlace,
       (SELECT COUNT(*) FROM Place o
        WHERE o.User_App_ID = p.User_App_ID AND (o.Files_Delete IS NULL OR o.Files_Delete <> 15)) AS PersonPlace
FROM Person_place pp
JOIN User_App e ON e.User_App_ID = pp.Emp_ID
JOIN Place p ON p.Place_ID = pp.Place_ID
WHERE p.Files_Delete IS NULL OR p.Files_Delete <> 15;

-- The data items recorded about an employee (User_App_ID) by his office's owner (upperid).
CREATE VIEW Get_Person_Data AS
SELECT d.User_App_ID, d.upperid, d.Statement_Type_ID, t.Statement_Type_Case AS statement_type_case,
       d.Person_Data_Value, t.Statement_Type_Name, t.Statement_Type_dataType, t.Statement_Type_sort
FROM Person_Data d
JOIN Statement_Type t ON t.Statement_Type_ID = d.Statement_Type_ID;

-- Views: Office tasks, laws and information
CREATE VIEW Get_Tasks_Office AS
SELECT t.Tasks_Office_ID, t.Tasks_Office_Order, t.Tasks_Office_Emp, t.Tasks_Office_Day,
       o.Person_Name AS Order_Name, e.Person_Name AS Emp_Name, t.Tasks_Office_Mission,
       CASE WHEN t.Tasks_Office_Mission_Case = 2 THEN t.Tasks_Office_Mission_Return END AS Case_Return,
       t.Tasks_Office_Mission_Return_Time
FROM Tasks_Office t
LEFT JOIN User_App o ON o.User_App_ID = t.Tasks_Office_Order
LEFT JOIN User_App e ON e.User_App_ID = t.Tasks_Office_Emp;

CREATE VIEW Get_User_Replies_Users AS
SELECT r.User_Requests_ID, r.Where_Tomorrow_ID, r.User_Requests_User, r.User_Replies_Name, r.User_Replies_Time,
       w.Where_Tomorrow_day, q.User_Requests_Name, q.User_Requests_Case, q.User_Requests_Case_Name,
       c.Courts_Name, u.Person_Name,
       (SELECT COUNT(*) FROM User_Replies x WHERE x.User_Requests_ID = r.User_Requests_ID
           AND x.Where_Tomorrow_ID = r.Where_Tomorrow_ID AND x.User_Replies_Evaluation = 1) AS CountLike,
       (SELECT COUNT(*) FROM User_Replies x WHERE x.User_Requests_ID = r.User_Requests_ID
           AND x.Where_Tomorrow_ID = r.Where_Tomorrow_ID AND x.User_Replies_Evaluation = 2) AS CountUnLike
FROM User_Replies r
JOIN User_Requests q ON q.User_Requests_ID = r.User_Requests_ID
JOIN Where_Tomorrow w ON w.Where_Tomorrow_ID = r.Where_Tomorrow_ID
LEFT JOIN Courts c ON c.Courts_ID = w.Courts_ID
LEFT JOIN User_App u ON u.User_App_ID = w.User_App_ID;

CREATE VIEW V_eg_a AS
SELECT eg_a_id, eg_a_name FROM eg_a;

CREATE VIEW V_eg_laws AS
SELECT l.eg_laws_id, b.eg_a_id, l.eg_b_id, l.eg_laws_code, l.eg_laws_rank, l.eg_laws_name
FROM eg_laws l JOIN eg_b b ON b.eg_b_id = l.eg_b_id;

CREATE VIEW V_Service_Detail AS
SELECT d.service_id, s.service_name, d.service_detail_id, d.service_detail_name, d.service_detail_adress
FROM service_detail d LEFT JOIN service s ON s.service_id = d.service_id;

-- Views: Cassation rulings
-- Every ruling of every family, one row each: IDDD = the family (the eg_bid of Legislation_Data_Appeal),
-- Nameee = the family's name, IDD = the ruling's id in its table, subjectt = the ruling's text.
CREATE VIEW VA_DataAll_Naqd AS
SELECT 77 AS IDDD, N'المدنية' AS Nameee, data_civilization_ID AS IDD, data_civilization_subject AS subjectt FROM data_civilization_N
UNION ALL SELECT 78, N'الجنائية', data_appealID, data_appeal_subject FROM data_appeal
UNION ALL SELECT 79, N'الاحوال الشخصية', Per_con_ID, Per_con_subject FROM Personal_conditions
UNION ALL SELECT 80, N'الإيجارات', data_rent_ID, data_rent_subject FROM data_rent
UNION ALL SELECT 81, N'العمالية', data_unions_ID, data_unions_subject FROM data_unions
UNION ALL SELECT 82, N'جنح الجنائى', Crim_offen_ID, Crim_offen_subject FROM Criminal_Offense;

CREATE VIEW Get_Count_Data_Appeal AS
SELECT User_Case, COUNT(*) AS Count_Data_Appeal FROM data_appeal GROUP BY User_Case;

CREATE VIEW Get_Count_Data_Civilization AS
SELECT User_Case, COUNT(*) AS Count_Data_Civilization FROM data_civilization_N GROUP BY User_Case;

CREATE VIEW Get_Count_Data_Rent AS
SELECT COUNT(*) AS Count_Data_Rent FROM data_rent;

CREATE VIEW Get_Count_Data_Unions AS
SELECT COUNT(*) AS Count_Data_Unions FROM data_unions;

CREATE VIEW Get_Personal_conditions AS
SELECT Per_con_ID, Per_con_num, Per_con_year, Per_con_adress, Per_con_nots, Per_con_subject FROM Personal_conditions;

CREATE VIEW Get_Criminal_Offense AS
SELECT Crim_offen_ID, Crim_offen_num, Crim_offen_year, Crim_offen_adress, Crim_offen_nots, Crim_offen_subject FROM Criminal_Offense;

-- The case files of an account (not deleted), with their type, office (Place_ID 0: in no office) and first client.
CREATE VIEW V_Get_Issues_Files AS
SELECT COALESCE(f.Place_ID, ip.Place_ID, 0) AS Place_ID, f.Issues_Files_ID, f.Issues_Type_ID, f.Issues_Type_Main_ID,
       f.Issues_Files_Describe, CASE WHEN f.Issues_Files_Status = 2 THEN N'مغلقة' ELSE N'متداولة' END AS Issues_Status,
       f.Issues_Files_Status, p.Place_Name AS PlaceName, t.Issues_Type_Name, c.Clients_Name,
       CONCAT(f.Issues_Files_No, ' ', f.Issues_Files_Subject, ' ', f.Issues_Files_Describe, ' ', c.Clients_Name) AS DataDisplay,
       f.Issues_Files_No, f.Issues_Files_Subject, f.Issues_Files_Start_Day, f.User_App_ID
FROM Issues_Files f
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Place ip ON ip.Issues_Files_ID = f.Issues_Files_ID
LEFT JOIN Place p ON p.Place_ID = COALESCE(f.Place_ID, ip.Place_ID)
LEFT JOIN Clients c ON c.Clients_ID = (SELECT MIN(pc.Clients_ID) FROM Issues_Procurations_Clients pc WHERE pc.Issues_Files_ID = f.Issues_Files_ID)
WHERE COALESCE(f.Files_Delete, 0) <> 15;

-- The case types an account has files of, per office.
CREATE VIEW Get_Issues_Files_Type AS
SELECT DISTINCT t.Issues_Type_ID, t.Issues_Type_Name, f.User_App_ID, COALESCE(f.Place_ID, ip.Place_ID, 0) AS Place_ID, p.Place_Name
FROM Issues_Files f
JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Place ip ON ip.Issues_Files_ID = f.Issues_Files_ID
LEFT JOIN Place p ON p.Place_ID = COALESCE(f.Place_ID, ip.Place_ID)
WHERE COALESCE(f.Files_Delete, 0) <> 15;

-- The rulings attached to case files, with the file's types and the ruling's family and text.
CREATE VIEW V_Get_Issues_Appeal AS
SELECT a.Issues_Files_ID, a.Place_ID, a.Issues_Appeal_Describe, tm.Issues_Type_Main_Name, t.Issues_Type_Name, n.Nameee, n.subjectt
FROM Issues_Appeal a
JOIN Issues_Files f ON f.Issues_Files_ID = a.Issues_Files_ID
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Type_Main tm ON tm.Issues_Type_Main_ID = f.Issues_Type_Main_ID
LEFT JOIN VA_DataAll_Naqd n ON n.IDDD = a.Issues_Appeal_Table_ID AND n.IDD = a.Issues_Appeal_Row_ID;

-- The case files, in their office, that have rulings attached there.
CREATE VIEW Get_Smart_Move_01 AS
SELECT f.User_App_ID, ip.Place_ID, f.Issues_Files_ID, f.Issues_Files_No, tm.Issues_Type_Main_Name, t.Issues_Type_Name,
       f.Issues_Files_Subject, f.Issues_Files_Describe
FROM Issues_Files f
JOIN (SELECT g.Issues_Files_ID, COALESCE(g.Place_ID, (SELECT MIN(q.Place_ID) FROM Issues_Place q WHERE q.Issues_Files_ID = g.Issues_Files_ID)) AS Place_ID
      FROM Issues_Files g) ip ON ip.Issues_Files_ID = f.Issues_Files_ID
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Type_Main tm ON tm.Issues_Type_Main_ID = f.Issues_Type_Main_ID
WHERE EXISTS (SELECT 1 FROM Issues_Appeal a WHERE a.Issues_Files_ID = f.Issues_Files_ID AND a.Place_ID = ip.Place_ID);

-- Views: Consultations and lectures
CREATE VIEW Get_Consultation_Type AS
SELECT t.Consultation_Type_ID, t.Consultation_Type_Name,
    (SELECT COUNT(*) FROM Consultation_Question q WHERE q.Consultation_Type_ID = t.Consultation_Type_ID) AS Count_Question
FROM Consultation_Type t;

CREATE VIEW Get_Consultation_Question AS
SELECT u.Person_Name, q.Consultation_Question_Name,
    (SELECT COUNT(*) FROM Consultation_Answer a WHERE a.Consultation_Question_ID = q.Consultation_Question_ID) AS Cons,
    (SELECT MAX(a.ConsuAnswer) FROM Consultation_Answer a WHERE a.Consultation_Question_ID = q.Consultation_Question_ID) AS ConsuAnswer,
    c.cities_name, q.Consultation_Question_ID, q.User_App_ID, q.Consultation_Type_ID
FROM Consultation_Question q
LEFT JOIN User_App u ON u.User_App_ID = q.User_App_ID
LEFT JOIN cities c ON c.cities_id = u.cities_id;

CREATE VIEW Get_Lectures_Type AS
SELECT t.Lectures_Type_ID, u.Lawer_Phon1, t.Lectures_Type_Name, u.Person_Name, t.Lectures_Time
FROM Lectures_Type t LEFT JOIN User_App u ON u.User_App_ID = t.User_App_ID;

CREATE VIEW Get_Lectures AS SELECT Lectures_Name, Lectures_Type_ID FROM Lectures;

CREATE VIEW Get_AvoMe_02 AS
SELECT c.Clients_Name, c.Clients_phone1, k.cities_name AS ContryName, t.cities_name AS TownName, ct.cities_name,
    q.Question_AvoMe_Data, q.Question_AvoMe_ID, q.User_App_ID, q.Clients_ID
FROM Question_AvoMe q
JOIN Clients c ON c.Clients_ID = q.Clients_ID
LEFT JOIN cities ct ON ct.cities_id = c.cities_id
LEFT JOIN cities t ON t.cities_id = ct.upperid
LEFT JOIN cities k ON k.cities_id = t.upperid;

CREATE VIEW Get_AvoMe_022 AS SELECT User_App_ID AS Question_AvoMe_User_App_ID, * FROM Get_AvoMe_02;

CREATE VIEW Get_AvoMe_05_01 AS
SELECT c.Clients_ID, p.Place_Name, c.Clients_Name, t.Issues_Type_Name, ct.cities_name, f.Issues_Files_ID, f.Issues_Files_No,
    f.Issues_Files_Subject, f.User_App_ID,
    (SELECT COUNT(*) FROM Issues_Judicial_Chambers_List_Clients l
        WHERE l.Issues_Files_ID = f.Issues_Files_ID AND l.Clients_ID = c.Clients_ID) AS Count_Chmbers,
    (SELECT COUNT(*) FROM List_AvoMe m
        WHERE m.Issues_Files_ID = f.Issues_Files_ID AND m.Clients_ID = c.Clients_ID AND m.List_AvoMe_FromAvome = 1) AS CountMsg
FROM Issues_Procurations_Clients ipc
JOIN Issues_Files f ON f.Issues_Files_ID = ipc.Issues_Files_ID
JOIN Clients c ON c.Clients_ID = ipc.Clients_ID
LEFT JOIN Place p ON p.Place_ID = ipc.Place_ID
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN cities ct ON ct.cities_id = c.cities_id
WHERE c.UserName IS NOT NULL;

CREATE VIEW Get_AvoMe_06 AS
SELECT m.Judicial_Department_No, co.Courts_Name, m.Chambers_Day, m.List_AvoMe_Answer, m.List_AvoMe_Time,
    CASE m.List_AvoMe_FromAvome WHEN 1 THEN 'الموكل' ELSE 'المكتب' END AS ClientType,
    m.List_AvoMe_FromAvome, m.Issues_Files_ID, m.Clients_ID
FROM List_AvoMe m LEFT JOIN Courts co ON co.Courts_ID = m.Courts_ID;

-- Views: Community and customer service
CREATE VIEW Get_Family_User AS
SELECT f.Family_User_ID, u.Unions_ID, COALESCE(u.User_App_OnOffLine, 0) AS User_App_OnOffLine,
    u.Person_Name AS PersonName, c.cities_name AS citiesname, u.Lawer_Phon1,
    (SELECT COUNT(*) FROM Family_User_Detail d WHERE d.Family_User_ID = f.Family_User_ID) AS Count_Coment,
    f.Family_User_name,
    CASE WHEN u.User_App_OnOffLine = 1 THEN N'متصل' ELSE N'غير متصل' END AS OnOffLine,
    f.PostTime
FROM Family_User f
LEFT JOIN User_App u ON u.User_App_ID = f.User_App_ID
LEFT JOIN cities c ON c.cities_id = u.cities_id;

CREATE VIEW Get_Family_User_Detail AS
SELECT d.Family_User_ID, d.Family_User_Detail_UserAppID, COALESCE(u.User_App_OnOffLine, 0) AS User_App_OnOffLine,
    u.Person_Name AS PersonName, c.cities_name AS citiesname, u.Lawer_Phon1,
    d.Family_User_Detail_Coments,
    CASE WHEN u.User_App_OnOffLine = 1 THEN N'متصل' ELSE N'غير متصل' END AS OnOffLine,
    d.PostTime
FROM Family_User_Detail d
LEFT JOIN User_App u ON u.User_App_ID = d.Family_User_Detail_UserAppID
LEFT JOIN cities c ON c.cities_id = u.cities_id;

CREATE VIEW Get_Dialogue_User AS
SELECT g.Dialogue_User_ID, u.Person_Name AS PersonName, c.cities_name AS citiesname, n.Unions_Name AS UnionsName,
    g.Dialogue_User_Name, g.PostTime,
    (SELECT COUNT(*) FROM Dialogue_User_Detail d WHERE d.Dialogue_User_ID = g.Dialogue_User_ID AND d.Dialogue_User_Detail_Case = 1) AS Count_Like,
    (SELECT COUNT(*) FROM Dialogue_User_Detail d WHERE d.Dialogue_User_ID = g.Dialogue_User_ID AND d.Dialogue_User_Detail_Case = 2) AS Count_Coment,
    CASE WHEN u.User_App_OnOffLine = 1 THEN N'متصل' ELSE N'غير متصل' END AS OnOffLine,
    g.Dialogue_User_Type
FROM Dialogue_User g
LEFT JOIN User_App u ON u.User_App_Android = g.Dialogue_User_Android
LEFT JOIN cities c ON c.cities_id = u.cities_id
LEFT JOIN Unions n ON n.Unions_ID = u.Unions_ID;

CREATE VIEW Get_Dialogue_User_Detail AS
SELECT d.Dialogue_User_ID, u.Person_Name AS PersonName, c.cities_name AS citiesname, n.Unions_Name AS UnionsName,
    CASE WHEN u.User_App_OnOffLine = 1 THEN N'متصل' ELSE N'غير متصل' END AS OnOffLine,
    d.Dialogue_User_Detail_Coments, d.PostTime, d.Dialogue_User_Detail_Andriod, d.Dialogue_User_Detail_Case
FROM Dialogue_User_Detail d
LEFT JOIN User_App u ON u.User_App_Android = d.Dialogue_User_Detail_Andriod
LEFT JOIN cities c ON c.cities_id = u.cities_id
LEFT JOIN Unions n ON n.Unions_ID = u.Unions_ID
WHERE d.Dialogue_User_Detail_Case = 2;

CREATE VIEW Get_Customer_Service_Answer AS
SELECT s.User_App_ID, a.Service_ID, s.Customer_Service_ID, s.Customer_Service_Name, s.Customer_Service_Date,
    a.Customer_Answer, a.Customer_Answer_Date
FROM Customer_Service s
LEFT JOIN Customer_Service_Answer a ON a.Customer_Service_ID = s.Customer_Service_ID;

-- Views: Lawyers' directory and job board

CREATE VIEW Get_Unions AS
SELECT Unions_ID, Unions_Name
FROM Unions;

-- The active subscribers' phone book: "0.00" marks an office place not set; LenT1-3 are the phones' lengths.
CREATE VIEW Get_User_Phones AS
SELECT u.User_App_ID,
       COALESCE(u.FLatitudes, '0.00') AS FLatitudes, COALESCE(u.FLongitudes, '0.00') AS FLongitudes,
       LEN(COALESCE(u.Lawer_Phon1, '')) AS LenT1, LEN(COALESCE(u.Lawer_Phon2, '')) AS LenT2,
       LEN(COALESCE(u.Lawer_Phon3, '')) AS LenT3,
       u.Lawer_Phon1, u.Lawer_Phon2, u.Lawer_Phon3, u.Person_Name, c.cities_name, p.cities_name AS country,
       u.Lawer_Address, u.User_App_CV,
       CONCAT(u.Person_Name, ' ', c.cities_name, ' ', p.cities_name, ' ', u.Lawer_Address, ' ', u.User_App_CV, ' ',
              u.Lawer_Phon1, ' ', u.Lawer_Phon2, ' ', u.Lawer_Phon3) AS ShowData
FROM User_App u
LEFT JOIN cities c ON c.cities_id = u.cities_id
LEFT JOIN cities p ON p.cities_id = c.upperid
WHERE u.User_App_Stutas = 1;

-- The active subscribers whose office place is set.
CREATE VIEW Get_Location_Data AS
SELECT u.User_App_ID, u.FLatitudes, u.FLongitudes, u.Person_Name
FROM User_App u
WHERE u.FLatitudes IS NOT NULL AND u.FLatitudes <> '0.00' AND u.FLongitudes IS NOT NULL AND u.FLongitudes <> '0.00' AND u.User_App_Stutas = 1;

-- A lawyer's public profile; an office place not set yet reads as empty.
CREATE VIEW Get_Show_Data_Lawers AS
SELECT u.User_App_ID, u.User_App_Membership, u.Person_Name, u.User_App_Password, u.Lawer_Office_Name,
       u.Lawer_Phon1, u.Lawer_Phon2, u.Lawer_Phon3, u.Lawer_Address, u.Lawer_Disc, u.Lawer_DayofWeek,
       u.Lawer_Times, u.User_App_CV,
       COALESCE(u.FLatitudes, '') AS FLatitudes, COALESCE(u.FLongitudes, '') AS FLongitudes
FROM User_App u;

-- Active lawyers by their city (cityid), and job seekers (Lawer_Type 2) by the city of their job ad (cities_id_Job);
-- '0' for a phone not given.
CREATE VIEW V_LawerData AS
SELECT u.User_App_ID AS Lawer_ID, u.Person_Name AS Lawer_Name, u.Lawer_Office_Name, u.Lawer_Disc,
       u.cities_id AS cityid, CAST(NULL AS int) AS cities_id_Job, c.cities_name, u.Lawer_Address,
       u.Lawer_Phon1, COALESCE(u.Lawer_Phon2, '0') AS Lawer_Phon2, COALESCE(u.Lawer_Phon3, '0') AS Lawer_Phon3,
       u.Lawer_DayofWeek, u.Lawer_Times, u.Lawer_Mail, u.Lawer_Type,
       CAST(NULL AS nvarchar(255)) AS University, CAST(NULL AS nvarchar(255)) AS Batch_Number,
       CAST(NULL AS nvarchar(255)) AS Gender, CAST(NULL AS nvarchar(255)) AS Jop_Type
FROM User_App u
LEFT JOIN cities c ON c.cities_id = u.cities_id
WHERE u.User_App_Stutas = 1
UNION ALL
SELECT u.User_App_ID, u.Person_Name, u.Lawer_Office_Name, u.Lawer_Disc,
       CAST(NULL AS int), j.cities_id, c.cities_name, u.Lawer_Address,
       u.Lawer_Phon1, COALESCE(u.Lawer_Phon2, '0'), COALESCE(u.Lawer_Phon3, '0'), u.Lawer_DayofWeek, u.Lawer_Times, u.Lawer_Mail, 2,
       j.University, j.Batch_Number, g.GenderName, t.Jop_Type_Name
FROM Job_Ad j
JOIN User_App u ON u.User_App_ID = j.User_App_ID
LEFT JOIN cities c ON c.cities_id = j.cities_id
LEFT JOIN Gender g ON g.Gender_ID = j.Gender_ID
LEFT JOIN Jop_Type t ON t.Jop_Type_ID = j.Jop_Type_ID
WHERE j.Ad_EndDay >= CAST(GETDATE() AS date) AND u.User_App_Stutas = 1;

-- Active lawyers per city, with the city's governorate.
CREATE VIEW V_LawerAeraCount AS
SELECT COUNT(*) AS CountCity, c.cities_id, c.cities_name, t.cities_name AS Towen
FROM User_App u
JOIN cities c ON c.cities_id = u.cities_id
LEFT JOIN cities t ON t.cities_id = c.upperid
WHERE u.User_App_Stutas = 1
GROUP BY c.cities_id, c.cities_name, t.cities_name;

-- The rows of V_LawerData per city and Lawer_Type.
CREATE VIEW V_LawerCityCount AS
SELECT d.Lawer_Type, COALESCE(d.cities_id_Job, d.cityid) AS cities_id, d.cities_name, COUNT(*) AS Count_Lawer
FROM V_LawerData d
GROUP BY d.Lawer_Type, COALESCE(d.cities_id_Job, d.cityid), d.cities_name;

-- Offices' vacancies still running (Ad_EndDay not past), with the number of applications.
CREATE VIEW Get_Detail_Job_Ad_01 AS
SELECT jb.Job_Name, g.GenderName, t.Jop_Type_Name, d.Detail_Job_Ad_EmpNum, d.Detail_Job_Ad_StartDay,
       DATEADD(day, d.Detail_Job_Ad_NumDay, d.Detail_Job_Ad_StartDay) AS Ad_EndDay, d.Detail_Job_Ad_NumDay,
       u.Person_Name, u.Lawer_Office_Name, c.cities_name, p.Place_Disc, p.Place_Address_Disc, u.Lawer_Mail,
       u.Lawer_Phon1, d.User_App_ID, d.Detail_Job_Ad_ID, d.Place_ID,
       (SELECT COUNT(*) FROM Case_Job_Ad a WHERE a.Detail_Job_Ad_ID = d.Detail_Job_Ad_ID AND a.Place_ID = d.Place_ID) AS Count_Ad
FROM Detail_Job_Ad d
JOIN Place p ON p.Place_ID = d.Place_ID
JOIN User_App u ON u.User_App_ID = d.User_App_ID
LEFT JOIN cities c ON c.cities_id = p.cities_id
LEFT JOIN Job jb ON jb.Job_ID = d.Job_ID
LEFT JOIN Gender g ON g.Gender_ID = d.Gender_ID
LEFT JOIN Jop_Type t ON t.Jop_Type_ID = d.Jop_Type_ID
WHERE DATEADD(day, d.Detail_Job_Ad_NumDay, d.Detail_Job_Ad_StartDay) >= CAST(GETDATE() AS date);

-- The applications to a vacancy (Emp_ID is the applicant) and their state.
CREATE VIEW Get_Detail_Job_Ad_02 AS
SELECT a.Detail_Job_Ad_ID, a.Place_ID, a.Emp_ID, u.Person_Name, u.Lawer_Mail, u.Lawer_Phon1, COALESCE(u.Lawer_Phon2, '0') AS Lawer_Phon2,
       COALESCE(u.Lawer_Phon3, '0') AS Lawer_Phon3, a.Case_Job_time, a.Emp_ID_Nots, a.Case_Job_AdCase,
       CASE a.Case_Job_AdCase WHEN 1 THEN N'تم ارسال الموافقه' WHEN 2 THEN N'منتظر الرد' END AS AdCase
FROM Case_Job_Ad a
JOIN User_App u ON u.User_App_ID = a.Emp_ID;

-- Lawyers' job-seeking ads still running.
CREATE VIEW Get_Detail_Job_Ad_03 AS
SELECT j.cities_id, t.Jop_Type_Name, j.Job_Ad_Nots, j.Job_Ad_Time, j.Ad_EndDay, u.Person_Name, c.cities_name,
       u.Lawer_Mail, u.Lawer_Phon1, COALESCE(u.Lawer_Phon2, '0') AS Lawer_Phon2, COALESCE(u.Lawer_Phon3, '0') AS Lawer_Phon3, j.User_App_ID
FROM Job_Ad j
JOIN User_App u ON u.User_App_ID = j.User_App_ID
LEFT JOIN cities c ON c.cities_id = j.cities_id
LEFT JOIN Jop_Type t ON t.Jop_Type_ID = j.Jop_Type_ID
WHERE j.Ad_EndDay >= CAST(GETDATE() AS date);

-- Views: Legal encyclopedia
CREATE VIEW Get_Legal_Encyclopedia_Type AS
SELECT Legal_Encyclopedia_Type_ID, Legal_Encyclopedia_Name, Legal_Encyclopedia_Sort FROM Legal_Encyclopedia_Type;

CREATE VIEW Get_Legal_Encyclopedia_index AS
SELECT Legal_Encyclopedia_index_ID, Legal_Encyclopedia_Type_ID, Legal_Encyclopedia_index_Name FROM Legal_Encyclopedia_index;

CREATE VIEW Get_Legal_Encyclopedia_Detail_index AS
SELECT d.Legal_Encyclopedia_Detail_index_ID, d.Legal_Encyclopedia_index_ID, i.Legal_Encyclopedia_Type_ID, d.Legal_Encyclopedia_Detail_index_Name
FROM Legal_Encyclopedia_Detail_index d
JOIN Legal_Encyclopedia_index i ON i.Legal_Encyclopedia_index_ID = d.Legal_Encyclopedia_index_ID;

CREATE VIEW Get_Legal_Encyclopedia_Detail_View AS
SELECT v.Legal_Encyclopedia_Detail_View_ID, v.Legal_Encyclopedia_Detail_index_ID, i.Legal_Encyclopedia_Type_ID, d.Legal_Encyclopedia_index_ID,
       v.Legal_Encyclopedia_Detail_View_Name
FROM Legal_Encyclopedia_Detail_View v
JOIN Legal_Encyclopedia_Detail_index d ON d.Legal_Encyclopedia_Detail_index_ID = v.Legal_Encyclopedia_Detail_index_ID
JOIN Legal_Encyclopedia_index i ON i.Legal_Encyclopedia_index_ID = d.Legal_Encyclopedia_index_ID;

CREATE VIEW Get_Procedural_Dates_Detail AS
SELECT d.Procedural_Dates_ID, p.Legal_Encyclopedia_Type_ID, d.Dates_Detail_F1, d.Dates_Detail_F2, d.Dates_Detail_F3
FROM Procedural_Dates_Detail d
JOIN Procedural_Dates p ON p.Procedural_Dates_ID = d.Procedural_Dates_ID;

-- Legislation types with the number of pieces of legislation per year.
CREATE VIEW Get_Legislation_Type AS
SELECT t.Legislation_Type_ID, t.Legislation_Type_Name, e.Legislation_EGY_Year, COUNT(*) AS Count_EGY
FROM Legislation_EGY e
JOIN Legislation_Type t ON t.Legislation_Type_ID = e.Legislation_Type_ID
GROUP BY t.Legislation_Type_ID, t.Legislation_Type_Name, e.Legislation_EGY_Year;

-- The gazettes of a legislation type and year, with the number of pieces published in each.
CREATE VIEW Get_Type_Newspaper AS
SELECT n.Type_Newspaper_ID, n.Type_Newspaper_Name, e.Legislation_Type_ID, e.Legislation_EGY_Year, COUNT(*) AS Count_Newspaper
FROM Legislation_EGY e
JOIN Type_Newspaper n ON n.Type_Newspaper_ID = e.Type_Newspaper_ID
GROUP BY n.Type_Newspaper_ID, n.Type_Newspaper_Name, e.Legislation_Type_ID, e.Legislation_EGY_Year;

CREATE VIEW Get_General_Civil_Materials AS
SELECT General_Civil_Materials_ID, Civil_Num, Civil_Year, Civil_Adress, Civil_Nots, Civil_Subject FROM General_Civil_Materials;

CREATE VIEW Get_General_Criminal_Materials AS
SELECT General_Criminal_Materials_ID, Criminal_Num, Criminal_Year, Criminal_Adress, Criminal_Nots, Criminal_Subject FROM General_Criminal_Materials;

-- An account's profile as a contributor's entry shows it: name, city, description, CV, phone.
CREATE VIEW Get_UserApp_Data10 AS
SELECT u.User_App_ID, c.cities_name, u.Person_Name, u.Lawer_Office_Name, u.Lawer_Phon1, u.Lawer_Disc, u.User_App_CV
FROM User_App u
LEFT JOIN cities c ON c.cities_id = u.cities_id;

-- Views: The case hub
CREATE VIEW Get_Client_Description AS
SELECT Client_Description_ID, Client_Description_Name, User_App_ID FROM Client_Description;

CREATE VIEW Get_Courts_Name AS
SELECT Courts_ID, Courts_Name FROM Courts;

CREATE VIEW V_Issues_litigant_data AS
SELECT l.Issues_litigant_ID, l.Issues_Files_ID, l.Place_ID, l.litigant_Type_ID, l.Client_Description_ID,
       t.litigant_Type_Name AS litigant_Type_Nmae, l.Issues_litigant_Name, l.Issues_litigant_phone,
       l.Issues_litigant_Nots, d.Client_Description_Name
FROM Issues_litigant l
LEFT JOIN litigant_Type t ON t.litigant_Type_ID = l.litigant_Type_ID
LEFT JOIN Client_Description d ON d.Client_Description_ID = l.Client_Description_ID;

CREATE VIEW V_R_Issues_litigant AS
SELECT l.Issues_Files_ID, l.Place_ID, l.Issues_litigant_Name, t.litigant_Type_Name, l.Issues_litigant_phone, l.Issues_litigant_Nots
FROM Issues_litigant l
LEFT JOIN litigant_Type t ON t.litigant_Type_ID = l.litigant_Type_ID;

CREATE VIEW V_R_Issues_Documents AS
SELECT Issues_Documents_ID, Issues_Files_ID, Place_ID, Issues_Documents_Name, Issues_Documents_Nots FROM Issues_Documents;

CREATE VIEW V_AND_R_Issues_Documents AS
SELECT Issues_Documents_ID, Issues_Files_ID, Place_ID, Issues_Documents_Name, Issues_Documents_Nots FROM Issues_Documents;

CREATE VIEW V_Get_Issues_Procurations_Clients AS
SELECT ip.Issues_Files_ID, ip.Place_ID, c.Clients_ID, c.Clients_Name, ct.Clients_Type_Name, c.Clients_phone1, c.Clients_phone2,
       ci.cities_name, c.Clients_Address, p.Procurations_ID, p.Procurations_Num AS procurations_num, pt.Procurations_Name,
       p.Procurations_Location,
       CASE WHEN EXISTS (SELECT 1 FROM Issues_Procurations_Clients x WHERE x.Clients_ID = c.Clients_ID
                         AND x.Issues_Files_ID = ip.Issues_Files_ID AND x.Place_ID = ip.Place_ID) THEN 1 ELSE 0 END AS CheekCase
FROM (SELECT g.Issues_Files_ID, COALESCE(g.Place_ID, (SELECT MIN(q.Place_ID) FROM Issues_Place q WHERE q.Issues_Files_ID = g.Issues_Files_ID)) AS Place_ID
      FROM Issues_Files g) ip
JOIN Issues_Files f ON f.Issues_Files_ID = ip.Issues_Files_ID
JOIN Clients c ON c.User_App_ID = f.User_App_ID
JOIN Procurations_Clients pc ON pc.Clients_ID = c.Clients_ID
JOIN Procurations p ON p.Procurations_ID = pc.Procurations_ID
LEFT JOIN Procurations_Type pt ON pt.Procurations_Type_ID = p.Procurations_Type_ID
LEFT JOIN Clients_Type ct ON ct.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id;

CREATE VIEW V_Get_Issues_NO_Procurations_Clients AS
SELECT ip.Issues_Files_ID, ip.Place_ID, c.Clients_ID, c.Clients_Name, ct.Clients_Type_Name, c.Clients_phone1, c.Clients_phone2,
       ci.cities_name, c.Clients_Address,
       CASE WHEN EXISTS (SELECT 1 FROM Issues_Procurations_Clients x WHERE x.Clients_ID = c.Clients_ID
                         AND x.Issues_Files_ID = ip.Issues_Files_ID AND x.Place_ID = ip.Place_ID) THEN 1 ELSE 0 END AS CheekCase
FROM (SELECT g.Issues_Files_ID, COALESCE(g.Place_ID, (SELECT MIN(q.Place_ID) FROM Issues_Place q WHERE q.Issues_Files_ID = g.Issues_Files_ID)) AS Place_ID
      FROM Issues_Files g) ip
JOIN Issues_Files f ON f.Issues_Files_ID = ip.Issues_Files_ID
JOIN Clients c ON c.User_App_ID = f.User_App_ID
LEFT JOIN Clients_Type ct ON ct.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id
WHERE NOT EXISTS (SELECT 1 FROM Procurations_Clients pc JOIN Procurations p ON p.Procurations_ID = pc.Procurations_ID
                  WHERE pc.Clients_ID = c.Clients_ID);

CREATE VIEW V_Get_Issues_Procurations_Clients_Edit AS
SELECT x.Issues_Files_ID, x.Place_ID, x.Clients_ID, x.Clients_Case_Nots, c.Clients_Name
FROM Issues_Procurations_Clients x
JOIN Clients c ON c.Clients_ID = x.Clients_ID;

CREATE VIEW Get_Issues_Procurations_Clients AS
SELECT x.Issues_Files_ID, x.Place_ID, c.Clients_ID, c.Clients_Name, ct.Clients_Type_Name, up.cities_name AS CityName,
       ci.cities_name, c.Clients_Address, c.Clients_phone1, c.Clients_phone2, p.Procurations_Num, pt.Procurations_Name,
       p.Procurations_Location
FROM Issues_Procurations_Clients x
JOIN Clients c ON c.Clients_ID = x.Clients_ID
LEFT JOIN Clients_Type ct ON ct.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id
LEFT JOIN cities up ON up.cities_id = ci.upperid
LEFT JOIN Procurations p ON p.Procurations_ID = x.Procurations_ID
LEFT JOIN Procurations_Type pt ON pt.Procurations_Type_ID = p.Procurations_Type_ID;

CREATE VIEW V_Get_Issues_Proceedings_Recived AS
SELECT pr.Issues_Proceedings_ID, pr.Issues_Files_ID, pr.Place_ID, pr.Issues_Proceedings_Num, t.Issues_Proceedings_Name,
       pr.Issues_Proceedings_Day, pr.Issues_Proceedings_Day_Recive, pr.Issues_Proceedings_Subject, pr.Issues_Proceedings_Nots,
       u.Person_Name,
       DATEADD(day, pr.Issues_Proceedings_Num_Day, pr.Issues_Proceedings_Day) AS Proposal_Day,
       DATEADD(day, pr.Issues_Proceedings_Num_Day - pr.Issues_Proceedings_Attention, pr.Issues_Proceedings_Day) AS Attention_day
FROM Issues_Proceedings pr
LEFT JOIN Issues_Proceedings_Type t ON t.Issues_Proceedings_Type_ID = pr.Issues_Proceedings_Type_ID
LEFT JOIN User_App u ON u.User_App_ID = pr.Issues_Proceedings_Recive_user;

CREATE VIEW V_R_Issues_Judicial_Chambers_List AS
SELECT l.Issues_Files_ID, l.Place_ID, l.Chambers_Day, c.Courts_Name, l.Judicial_Department_No,
       l.Issues_Judicial_Chambers_Order_Office, l.Issues_Judicial_Chambers_Order_litigant, l.Final_Disposition,
       l.Issues_Judicial_Chambers_Nots
FROM Issues_Judicial_Chambers_List l
LEFT JOIN Courts c ON c.Courts_ID = l.Courts_ID;

CREATE VIEW V_AND_R_Issues_Judicial_Chambers AS
SELECT l.Issues_Files_ID, l.Place_ID, l.Chambers_Day AS Issues_Judicial_Chambers_Day,
       (SELECT MIN(n.Chambers_Day) FROM Issues_Judicial_Chambers_List n WHERE n.Issues_Files_ID = l.Issues_Files_ID
        AND n.Place_ID = l.Place_ID AND n.Chambers_Day > l.Chambers_Day) AS Issues_Judicial_Chambers_Next_Day,
       c.Courts_Name, l.Judicial_Department_No,
       CASE DATEDIFF(day, CAST('1900-01-01' AS date), l.Chambers_Day) % 7
            WHEN 0 THEN N'الاثنين' WHEN 1 THEN N'الثلاثاء' WHEN 2 THEN N'الأربعاء' WHEN 3 THEN N'الخميس'
            WHEN 4 THEN N'الجمعة' WHEN 5 THEN N'السبت' ELSE N'الأحد' END AS Weak_Day,
       u.Person_Name, l.Issues_Judicial_Chambers_Order_Office, l.Issues_Judicial_Chambers_Order_litigant,
       l.Final_Disposition, l.Issues_Judicial_Chambers_Nots
FROM Issues_Judicial_Chambers_List l
LEFT JOIN Courts c ON c.Courts_ID = l.Courts_ID
LEFT JOIN Issues_Judicial_Chambers_Day d ON d.Issues_Judicial_Chambers_Day_ID = l.Issues_Judicial_Chambers_Day_ID
LEFT JOIN User_App u ON u.User_App_ID = d.App_Emp_ID;

-- Views: Case files
-- The case files of an account with their office (the file's Place_ID, else where it is filed; 0: none);
-- Chack_place 1 once its place in the office is recorded (Issues_Place); the file's active chamber (court,
-- department; Judicial_Chambers_Case 1 active, 2 only closed chambers, 0 none) and first client;
-- Issues_dataa_case is the file's status (1 open, 2 closed).
CREATE VIEW V_AND_Issues_Place AS
SELECT f.Issues_Files_ID, f.User_App_ID, f.Place_ID, f.Issues_Type_ID, t.Issues_Type_Name,
       f.Issues_Files_No, f.Issues_Files_Subject, COALESCE(ip.Issues_Files_Location, N'') AS Issues_Files_Location,
       CASE WHEN ip.Issues_Files_ID IS NULL THEN 0 ELSE 1 END AS Chack_place,
       f.Issues_Files_Status, f.Issues_Files_Status AS Issues_dataa_case,
       CASE WHEN f.Issues_Files_Status = 2 THEN N'مغلقة' ELSE N'متداولة' END AS Files_Status,
       COALESCE(j.Issues_Files_No_New, f.Issues_Files_No_New, N'') AS No_New,
       COALESCE(j.Courts_ID, 0) AS Courts_ID, c.Courts_Name, j.Judicial_Department_No,
       COALESCE(j.Judicial_Chambers_Case,
                CASE WHEN EXISTS (SELECT 1 FROM Issues_Judicial_Chambers k
                                  WHERE k.Issues_Files_ID = f.Issues_Files_ID AND k.Place_ID = f.Place_ID) THEN 2 ELSE 0 END) AS Judicial_Chambers_Case,
       COALESCE(j.Issues_Judicial_Chambers_Nots, N'') AS Issues_dataa,
       (SELECT COUNT(*) FROM Issues_Appeal a WHERE a.Issues_Files_ID = f.Issues_Files_ID AND a.Place_ID = f.Place_ID) AS Issues_Appeal,
       COALESCE(cl.Clients_ID, 0) AS Clients_ID, cl.Clients_Name AS ClientsName,
       CONCAT(f.Issues_Files_No, ' ', f.Issues_Files_Subject, ' ', cl.Clients_Name) AS getdatas
FROM (SELECT g.Issues_Files_ID, g.User_App_ID, g.Issues_Type_ID, g.Issues_Files_No, g.Issues_Files_Subject, g.Issues_Files_Status,
             g.Issues_Files_No_New, g.Files_Delete,
             COALESCE(g.Place_ID, (SELECT MIN(q.Place_ID) FROM Issues_Place q WHERE q.Issues_Files_ID = g.Issues_Files_ID), 0) AS Place_ID
      FROM Issues_Files g) f
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Place ip ON ip.Issues_Files_ID = f.Issues_Files_ID AND ip.Place_ID = f.Place_ID
LEFT JOIN Issues_Judicial_Chambers j ON j.Issues_Files_ID = f.Issues_Files_ID AND j.Place_ID = f.Place_ID AND j.Judicial_Chambers_Case = 1
LEFT JOIN Courts c ON c.Courts_ID = j.Courts_ID
LEFT JOIN Clients cl ON cl.Clients_ID = (SELECT MIN(pc.Clients_ID) FROM Issues_Procurations_Clients pc
                                         WHERE pc.Issues_Files_ID = f.Issues_Files_ID AND pc.Place_ID = f.Place_ID)
WHERE COALESCE(f.Files_Delete, 0) <> 15;

-- A case file's route: each recorded session with its court and department, roll number and lawyer
-- (from the session date it records), the orders, the disposition and the documents of both sides.
CREATE VIEW Get_Issues_Data_Card AS
SELECT l.Issues_Judicial_Chambers_List_ID, f.User_App_ID, l.Place_ID, l.Issues_Files_ID, l.Courts_ID, l.Judicial_Department_No,
       l.Chambers_Day, CONCAT(c.Courts_Name, N' - الدائرة ', l.Judicial_Department_No) AS CourtsNameData,
       d.Rool_Num, u.Person_Name, l.Issues_Judicial_Chambers_Order_Office AS Order_Office,
       l.Issues_Judicial_Chambers_Order_litigant AS Order_litigant, l.Final_Disposition,
       l.Judicial_Chambers_Type, l.Judicial_Chambers_Case,
       (SELECT STRING_AGG(o.Doc_Office_Name, N' - ') FROM Issues_Judicial_Chambers_Doc_Office o
        WHERE o.Issues_Judicial_Chambers_List_ID = l.Issues_Judicial_Chambers_List_ID) AS Doc_Office_Name,
       (SELECT STRING_AGG(o.Doc_Liti_Name, N' - ') FROM Issues_Judicial_Chambers_Doc_Litigant o
        WHERE o.Issues_Judicial_Chambers_List_ID = l.Issues_Judicial_Chambers_List_ID) AS Doc_Liti_Name
FROM Issues_Judicial_Chambers_List l
JOIN Issues_Files f ON f.Issues_Files_ID = l.Issues_Files_ID
LEFT JOIN Courts c ON c.Courts_ID = l.Courts_ID
LEFT JOIN Issues_Judicial_Chambers_Day d ON d.Issues_Judicial_Chambers_Day_ID = l.Issues_Judicial_Chambers_Day_ID
LEFT JOIN User_App u ON u.User_App_ID = d.App_Emp_ID;

-- One row per case file of an office: its court and department (the active chamber, else the last
-- session's), its last recorded session (day, orders, disposition, outcome type, notes of its session date,
-- documents of both sides), its clients and the capacities recorded for its opponents.
CREATE VIEW Get_Reports_01 AS
SELECT f.Issues_Files_ID, f.User_App_ID, f.Place_ID, f.Issues_Files_No, t.Issues_Type_Name, f.Issues_Files_Subject,
       f.Issues_Files_Start_Day, COALESCE(j.Courts_ID, l.Courts_ID) AS Courts_ID, c.Courts_Name,
       COALESCE(j.Judicial_Department_No, l.Judicial_Department_No) AS Judicial_Department_No,
       l.Chambers_Day AS Last_Chambers_Day, l.Issues_Judicial_Chambers_Order_Office AS Order_Office,
       l.Issues_Judicial_Chambers_Order_litigant AS Order_litigant, l.Final_Disposition, l.Judicial_Chambers_Type,
       d.Chambers_Nots,
       (SELECT STRING_AGG(o.Doc_Office_Name, N' - ') FROM Issues_Judicial_Chambers_Doc_Office o
        WHERE o.Issues_Judicial_Chambers_List_ID = l.Issues_Judicial_Chambers_List_ID) AS data_office,
       (SELECT STRING_AGG(o.Doc_Liti_Name, N' - ') FROM Issues_Judicial_Chambers_Doc_Litigant o
        WHERE o.Issues_Judicial_Chambers_List_ID = l.Issues_Judicial_Chambers_List_ID) AS data_litig,
       (SELECT STRING_AGG(cl.Clients_Name, N' - ') FROM Issues_Procurations_Clients pc JOIN Clients cl ON cl.Clients_ID = pc.Clients_ID
        WHERE pc.Issues_Files_ID = f.Issues_Files_ID AND pc.Place_ID = f.Place_ID) AS Clients_Name,
       (SELECT STRING_AGG(cd.Client_Description_Name, N' - ') FROM Issues_litigant il JOIN Client_Description cd ON cd.Client_Description_ID = il.Client_Description_ID
        WHERE il.Issues_Files_ID = f.Issues_Files_ID AND il.Place_ID = f.Place_ID) AS Client_Description_Name
FROM (SELECT g.Issues_Files_ID, g.User_App_ID, g.Issues_Type_ID, g.Issues_Files_No, g.Issues_Files_Subject, g.Issues_Files_Start_Day,
             g.Files_Delete, COALESCE(g.Place_ID, (SELECT MIN(q.Place_ID) FROM Issues_Place q WHERE q.Issues_Files_ID = g.Issues_Files_ID)) AS Place_ID
      FROM Issues_Files g) f
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
LEFT JOIN Issues_Judicial_Chambers j ON j.Issues_Files_ID = f.Issues_Files_ID AND j.Place_ID = f.Place_ID AND j.Judicial_Chambers_Case = 1
LEFT JOIN Issues_Judicial_Chambers_List l ON l.Issues_Judicial_Chambers_List_ID =
       (SELECT TOP 1 x.Issues_Judicial_Chambers_List_ID FROM Issues_Judicial_Chambers_List x
        WHERE x.Issues_Files_ID = f.Issues_Files_ID AND x.Place_ID = f.Place_ID
        ORDER BY x.Chambers_Day DESC, x.Issues_Judicial_Chambers_List_ID DESC)
LEFT JOIN Courts c ON c.Courts_ID = COALESCE(j.Courts_ID, l.Courts_ID)
LEFT JOIN Issues_Judicial_Chambers_Day d ON d.Issues_Judicial_Chambers_Day_ID = l.Issues_Judicial_Chambers_Day_ID
WHERE f.Place_ID IS NOT NULL AND COALESCE(f.Files_Delete, 0) <> 15;

-- Views: The session roll
-- The sessions of the offices' cases (a deleted case, Files_Delete = 15, has none), one row per session day:
-- the case, its court, office, clients, and OrderOffice = how many results were recorded for that session (the roll reads it as a count).
CREATE VIEW V_Get_Issues_Judicial_Chambers_Day_Emp AS
SELECT p.Place_Name, p.Place_Disc,
       (SELECT COUNT(*) FROM Issues_Judicial_Chambers_List l
        WHERE l.Issues_Judicial_Chambers_Day_ID = d.Issues_Judicial_Chambers_Day_ID) AS OrderOffice,
       d.Rool_Num,
       (SELECT COUNT(*) FROM Issues_Judicial_Chambers_Day x
        WHERE x.Issues_Files_ID = d.Issues_Files_ID AND x.Place_ID = d.Place_ID) AS Count_Chambers_Day,
       (SELECT MAX(x.Chambers_Day) FROM Issues_Judicial_Chambers_Day x
        WHERE x.Issues_Files_ID = d.Issues_Files_ID AND x.Place_ID = d.Place_ID) AS LastChambersDay,
       f.User_App_ID, d.App_Emp_ID, d.Issues_Files_ID, d.Place_ID, d.Courts_ID, c.Courts_Name,
       (SELECT COUNT(*) FROM Issues_Procurations_Clients ic
        WHERE ic.Issues_Files_ID = d.Issues_Files_ID AND ic.Place_ID = d.Place_ID) AS Count_Clients_Issues,
       (SELECT STRING_AGG(cl.Clients_Name, N' - ') FROM Issues_Procurations_Clients ic JOIN Clients cl ON cl.Clients_ID = ic.Clients_ID
        WHERE ic.Issues_Files_ID = d.Issues_Files_ID AND ic.Place_ID = d.Place_ID) AS Clients_Name,
       f.Issues_Files_No, f.Issues_Files_Subject, d.Judicial_Department_No, t.Issues_Type_Name,
       d.Chambers_Day, d.Chambers_Nots, d.Issues_Judicial_Chambers_Day_ID,
       MONTH(d.Chambers_Day) AS Month, YEAR(d.Chambers_Day) AS Year, d.Chambers_Day AS ChambersDay
FROM Issues_Judicial_Chambers_Day d
JOIN Issues_Files f ON f.Issues_Files_ID = d.Issues_Files_ID
LEFT JOIN Place p ON p.Place_ID = d.Place_ID
LEFT JOIN Courts c ON c.Courts_ID = d.Courts_ID
LEFT JOIN Issues_Type t ON t.Issues_Type_ID = f.Issues_Type_ID
WHERE COALESCE(f.Files_Delete, 0) <> 15;

-- A session day and whether a result was recorded for it (Chack_Found: how many).
CREATE VIEW V_Get_Issues_Judicial_Chambers_Day AS
SELECT d.Issues_Judicial_Chambers_Day_ID,
       (SELECT COUNT(*) FROM Issues_Judicial_Chambers_List l
        WHERE l.Issues_Judicial_Chambers_Day_ID = d.Issues_Judicial_Chambers_Day_ID) AS Chack_Found,
       d.Issues_Files_ID, d.Place_ID, d.Courts_ID, d.Judicial_Department_No, d.Chambers_Day
FROM Issues_Judicial_Chambers_Day d;

-- The clients of a case, with the office owner the case belongs to.
CREATE VIEW Get_Clients_Whats AS
SELECT ic.Clients_ID, c.Clients_Name, f.User_App_ID, ic.Issues_Files_ID, ic.Place_ID
FROM Issues_Procurations_Clients ic
JOIN Clients c ON c.Clients_ID = ic.Clients_ID
JOIN Issues_Files f ON f.Issues_Files_ID = ic.Issues_Files_ID;

-- Session results already sent to a client in AvoMe.
CREATE VIEW Get_Chambers_List_Clients_check AS
SELECT Issues_Files_ID, Place_ID, Courts_ID, Judicial_Department_No, Chambers_Day, Clients_ID, User_App_ID
FROM Issues_Judicial_Chambers_List_Clients;

-- The last session day set for a case in a court department, and the result recorded for it (0: none yet).
CREATE VIEW Get_Last_Chambers_Day AS
SELECT d.Issues_Files_ID, d.Place_ID, d.Courts_ID, d.Judicial_Department_No,
       d.Issues_Judicial_Chambers_Day_ID AS Last_ID, d.Chambers_Day AS LastChambersDay,
       COALESCE((SELECT MAX(l.Issues_Judicial_Chambers_List_ID) FROM Issues_Judicial_Chambers_List l
                 WHERE l.Issues_Judicial_Chambers_Day_ID = d.Issues_Judicial_Chambers_Day_ID), 0) AS Judicial_Chambers_List_ID
FROM Issues_Judicial_Chambers_Day d
WHERE d.Issues_Judicial_Chambers_Day_ID = (SELECT MAX(x.Issues_Judicial_Chambers_Day_ID) FROM Issues_Judicial_Chambers_Day x
        WHERE x.Issues_Files_ID = d.Issues_Files_ID AND x.Place_ID = d.Place_ID AND x.Courts_ID = d.Courts_ID
          AND x.Judicial_Department_No = d.Judicial_Department_No);

-- The home screen's counts for a day: sessions of a lawyer, sessions of an owner's cases,
-- bailiff notices and legal warnings still open whose attention day it is.
CREATE VIEW Get_User_Move_01 AS
SELECT d.App_Emp_ID, d.Chambers_Day, COUNT(*) AS IssusCount
FROM Issues_Judicial_Chambers_Day d JOIN Issues_Files f ON f.Issues_Files_ID = d.Issues_Files_ID
WHERE COALESCE(f.Files_Delete, 0) <> 15 GROUP BY d.App_Emp_ID, d.Chambers_Day;

CREATE VIEW Get_User_Move_011 AS
SELECT f.User_App_ID, d.Chambers_Day, COUNT(*) AS IssusCount
FROM Issues_Judicial_Chambers_Day d JOIN Issues_Files f ON f.Issues_Files_ID = d.Issues_Files_ID
WHERE COALESCE(f.Files_Delete, 0) <> 15 GROUP BY f.User_App_ID, d.Chambers_Day;

CREATE VIEW Get_User_Move_022 AS
SELECT User_App_ID, Attention_day, COUNT(*) AS ContPro
FROM V_AND_R_Issues_Proceedings WHERE Issues_Proceedings_Case = 1 GROUP BY User_App_ID, Attention_day;

CREATE VIEW Get_User_Move_033 AS
SELECT User_App_ID, Attention_day, COUNT(*) AS CountLe
FROM Get_Legal_Warnings_Data WHERE Legal_Warnings_Case = 1 GROUP BY User_App_ID, Attention_day;

-- Views: Clients and procurations

CREATE VIEW V_AND_Clients_Data AS
SELECT c.Clients_ID, c.Clients_Name, c.Clients_Type_ID, t.Clients_Type_Name, t.Clients_Type_Name AS clients_type,
       c.Clients_Address, c.cities_id, ci.cities_name, c.User_App_ID, c.UserName,
       COALESCE(c.UserName, '0') AS UserNameID, COALESCE(c.PassWord, '0') AS PassWord,
       COALESCE(c.Clients_phone1, '0') AS Clients_phone1, COALESCE(c.Clients_phone2, '0') AS Clients_phone2,
       c.Clients_Personal_Number,
       COALESCE(c.Clients_Personal_Exp_Date, CAST(CURRENT_TIMESTAMP AS date)) AS Clients_Personal_Exp_Date
FROM Clients c
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id;

CREATE VIEW V_AND_Procurations_Data AS
SELECT p.Procurations_ID, p.Procurations_Num, p.Procurations_Type_ID, t.Procurations_Name AS procurations_type,
       p.Procurations_Location, p.Procurations_Date, e.estate_name, ci.cities_name, p.User_App_ID
FROM Procurations p
LEFT JOIN Procurations_Type t ON t.Procurations_Type_ID = p.Procurations_Type_ID
LEFT JOIN estate e ON e.estate_id = p.estate_id
LEFT JOIN cities ci ON ci.cities_id = e.cities_id;

CREATE VIEW V_Get_Procurations_Clients AS
SELECT pc.Procurations_ID, pc.User_App_ID, c.Clients_ID, c.Clients_Name, t.Clients_Type_Name, c.Clients_Address
FROM Procurations_Clients pc
JOIN Clients c ON c.Clients_ID = pc.Clients_ID
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID;

CREATE VIEW Get_Procurations_Client AS
SELECT c.Clients_ID, c.Clients_Name, t.Clients_Type_Name, ci.cities_name, c.Clients_Address,
       c.Clients_phone1, c.Clients_phone2, p.Procurations_Type_ID, p.Procurations_ID, c.User_App_ID,
       CASE WHEN EXISTS (SELECT 1 FROM Procurations_Clients pc
                         WHERE pc.Procurations_ID = p.Procurations_ID AND pc.Clients_ID = c.Clients_ID)
            THEN 1 ELSE 0 END AS Check_Clients
FROM Clients c
JOIN Procurations p ON p.User_App_ID = c.User_App_ID
LEFT JOIN Clients_Type t ON t.Clients_Type_ID = c.Clients_Type_ID
LEFT JOIN cities ci ON ci.cities_id = c.cities_id;

CREATE VIEW Get_Procurations_Type AS
SELECT Procurations_Type_ID, Procurations_Name, Procurations_Type_User
FROM Procurations_Type;

CREATE VIEW Get_Reports_03 AS
SELECT pc.User_App_ID, pc.Clients_ID, p.Procurations_ID, p.Procurations_Num, t.Procurations_Name
FROM Procurations_Clients pc
JOIN Procurations p ON p.Procurations_ID = pc.Procurations_ID
LEFT JOIN Procurations_Type t ON t.Procurations_Type_ID = p.Procurations_Type_ID;

-- Views: Start and home
-- Home screen statistics of an account: its offices, its lawyers (accounts under it), its case files,
-- its logins from the app (Log_User rows), and the month and year the account was made.
CREATE VIEW VR_Administrator AS
SELECT u.User_App_ID,
       (SELECT COUNT(*) FROM Place p WHERE p.User_App_ID = u.User_App_ID AND COALESCE(p.Files_Delete, 0) <> 15) AS CountPlace,
       (SELECT COUNT(*) FROM User_App e WHERE e.upperid = u.User_App_ID) AS CountEmp,
       (SELECT COUNT(*) FROM Issues_Files f WHERE f.User_App_ID = u.User_App_ID AND COALESCE(f.Files_Delete, 0) <> 15) AS CountFiles,
       (SELECT COUNT(*) FROM Log_User l WHERE l.User_App_ID = u.User_App_ID) AS CountLogAndroid,
       MONTH(u.User_App_Creation_New) AS CreationMonth, YEAR(u.User_App_Creation_New) AS CreationYear
FROM User_App u;

-- Whether an owner has an office (number of his offices not deleted; the screen reads > 0 as yes).
CREATE VIEW Get_Chack_Admin_Place AS
SELECT u.User_App_ID,
       (SELECT COUNT(*) FROM Place p WHERE p.User_App_ID = u.User_App_ID AND COALESCE(p.Files_Delete, 0) <> 15) AS Chack_Place
FROM User_App u;

-- Whether an employee is active in an office (number of such offices).
CREATE VIEW Get_Chack_Emp_Place AS
SELECT u.User_App_ID, (SELECT COUNT(*) FROM V_AND_Place_Emp e WHERE e.Emp_ID = u.User_App_ID) AS Chack_Place
FROM User_App u;
